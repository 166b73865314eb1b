package com.mz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mz.tour.R;

/**
 * ImageView that plays an animated GIF, scaled to fit and centered, looping. The GIF comes from
 * the gif attribute (a raw or drawable resource) or from setGifBytes(byte[]). The paused attribute starts it
 * paused; the default style is the theme's gifViewStyle. Without a GIF it draws as a plain
 * ImageView.
 */
public class GifImageView extends ImageView {

	/** Frame time used for a GIF that reports no duration. */
	private static final int DEFAULT_DURATION = 1000;

	private Movie movie;

	/** Uptime at which the current loop's time 0 lies. 0 means not started. */
	private long movieStart;

	private int currentAnimationTime;

	private boolean paused;

	private float scale = 1f;

	private float left;

	private float top;

	public GifImageView(Context context) {
		this(context, null);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.gifViewStyle);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
		int gifId = array.getResourceId(R.styleable.GifView_gif, -1);
		paused = array.getBoolean(R.styleable.GifView_paused, false);
		array.recycle();

		if (gifId != -1) {
			movie = Movie.decodeStream(getResources().openRawResource(gifId));
		}
	}

	/**
	 * Takes the GIF file bytes to play. Undecodable bytes leave the view showing its image.
	 */
	public void setGifBytes(byte[] gif) {
		movie = Movie.decodeByteArray(gif, 0, gif.length);
		requestLayout();
		invalidate();
	}

	/**
	 * Rewinds the GIF to its first frame.
	 */
	public void rewind() {
		movieStart = 0;
		currentAnimationTime = 0;
		invalidate();
	}

	/**
	 * true plays the GIF from where it stands, false pauses it on the current frame.
	 */
	public void setPlaying(boolean play) {
		paused = !play;
		if (play) {
			movieStart = SystemClock.uptimeMillis() - currentAnimationTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int movieWidth = movie.width();
		int movieHeight = movie.height();
		setMeasuredDimension(resolveSize(movieWidth, widthMeasureSpec), resolveSize(movieHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			// Fit inside the view keeping the aspect ratio, e.g. a 200x100 GIF in a 400x400 view
			// is drawn 400x200, 100px from the top.
			scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			left = (getWidth() - movie.width() * scale) / 2f;
			top = (getHeight() - movie.height() * scale) / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		if (!paused) {
			updateAnimationTime();
		}
		movie.setTime(currentAnimationTime);
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (!paused) {
			invalidate();
		}
	}

	private void updateAnimationTime() {
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		if (duration == 0) {
			duration = DEFAULT_DURATION;
		}
		currentAnimationTime = (int) ((now - movieStart) % duration);
	}
}
