package com.mz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mz.tour.R;

/**
 * ImageView whose image is drawn center-cropped into a circle (type 0, the default) or into a
 * rectangle with rounded corners of borderRadius (type 1, default 10dp).
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;

	public static final int TYPE_ROUND = 1;

	private static final int DEFAULT_BORDER_RADIUS_DP = 10;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Matrix shaderMatrix = new Matrix();

	private final RectF bounds = new RectF();

	private int type;

	private int borderRadius;

	/** The drawable the cached bitmap was drawn from, for drawables that are not bitmaps. */
	private Drawable cachedDrawable;

	private Bitmap cachedBitmap;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int defaultRadius = (int) (DEFAULT_BORDER_RADIUS_DP * getResources().getDisplayMetrics().density);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
		borderRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, defaultRadius);
		type = array.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// Center-crop: the image covers the shape, e.g. a 100x50 image in a 50x50 circle is scaled
		// to 100x50 and shifted 25px left.
		int size = type == TYPE_CIRCLE ? Math.min(width, height) : 0;
		float targetWidth = type == TYPE_CIRCLE ? size : width;
		float targetHeight = type == TYPE_CIRCLE ? size : height;
		float scale = Math.max(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);

		if (type == TYPE_CIRCLE) {
			canvas.drawCircle(width / 2f, height / 2f, size / 2f, paint);
		} else {
			bounds.set(0, 0, width, height);
			canvas.drawRoundRect(bounds, borderRadius, borderRadius, paint);
		}
	}

	/**
	 * The drawable's pixels as a bitmap. Other drawables (e.g. a shape) are drawn once at
	 * their intrinsic size, or the view's size when they have none.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != cachedDrawable || cachedBitmap == null) {
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
			if (width <= 0 || height <= 0) {
				return null;
			}
			cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cachedBitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
			cachedDrawable = drawable;
		}
		return cachedBitmap;
	}
}
