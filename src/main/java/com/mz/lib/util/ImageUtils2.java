/*
 * Static helpers for Android bitmaps: sampled decoding from files and resources, scaling,
 * rotating, blurring, rounding corners and per-pixel colour filters. The decoders decode twice.
 * The first pass sets inJustDecodeBounds so that only outWidth and outHeight are filled. Those
 * sizes then pick inSampleSize, through sampleSizeFor (which rounds the ratio from rawSampleRatio)
 * or through a power-of-two rule, before the real decode. Most transforms return a new bitmap and
 * leave the input alone. rotateBitmap and flipVertical recycle the input when they return a
 * different bitmap, so callers must use only the returned one.
 */
package com.mz.lib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageUtils2 {

	/**
	 * The pixel budget is desiredWidth*desiredHeight, with no minimum side length (-1). An
	 * Exception during the real decode yields null. OutOfMemoryError is an Error and is not caught
	 * here.
	 */
	public static Bitmap decodeResourceScaled(Resources res, int id, int desiredWidth, int desiredHeight) {
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, decodeOptions);
		int desiredBitmaps = desiredWidth * desiredHeight;
		// Example: a 4000x3000 resource with a budget of 800*600 = 480000 gives a raw ratio of
		// sqrt(12000000/480000) = 5, which sampleSizeFor rounds up to 8.
		decodeOptions.inSampleSize = sampleSizeFor(decodeOptions, -1, desiredBitmaps);
		// This must be reset before the second decode, or the call would again fill only the
		// bounds and return no bitmap.
		decodeOptions.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(res, id, decodeOptions);
		} catch (Exception e) {
		}
		return bitmap;
	}

	// Scale
	public static Bitmap decodeFileScaled(String fileName, int desiredWidth, int desiredHeight) {
		// First decode bounds
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// Same two-pass scheme as decodeResourceScaled, but the image is read from a path.
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, decodeOptions);

		// Now decode
		int desiredBitmaps = desiredWidth * desiredHeight;
		decodeOptions.inSampleSize = sampleSizeFor(decodeOptions, -1, desiredBitmaps);
		decodeOptions.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(fileName, decodeOptions);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * A raw ratio up to 8 is rounded up to a power of two (3 becomes 4, 5 becomes 8). Above 8 it
	 * is rounded up to a multiple of 8 (13 becomes 16, 17 becomes 24). Passing -1 for either limit
	 * means that limit is not applied.
	 */
	public static int sampleSizeFor(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = rawSampleRatio(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * lowerBound is the smallest ratio that keeps w*h within maxNumOfPixels. upperBound is the
	 * largest ratio that keeps both sides at least minSideLength, or 128 when there is no side
	 * limit. When the two cross, the pixel budget wins.
	 */
	private static int rawSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound;
		if (maxNumOfPixels == -1) {
			lowerBound = 1;
		} else {
			// Example: a 3000x2000 image with a 1000000-pixel budget gives sqrt(6), about 2.45, so
			// the ceiling is 3.
			lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		}
		int upperBound;
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		}

		if (upperBound < lowerBound) {
			return lowerBound;
		}
		// With no limits the ratio is 1. With only a pixel budget it is lowerBound. Whenever a
		// side limit is given, upperBound is used.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Runs the RenderScript intrinsic blur at radius 25 from an allocation over the input into a
	 * new ARGB_8888 bitmap of the same size. The RenderScript context is destroyed once the result
	 * has been copied back.
	 */
	@TargetApi(17)
	public static Bitmap blurBitmap(Bitmap bm, Context cxt) {
		Bitmap outBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);

		RenderScript rs = RenderScript.create(cxt);

		Allocation allIn = Allocation.createFromBitmap(rs, bm);
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		blurScript.setRadius(25.f);
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);
		// Without this copy, outBitmap would stay the freshly created transparent bitmap.
		allOut.copyTo(outBitmap);

		rs.destroy();

		return outBitmap;
	}

	/**
	 * The arguments are multipliers, not target sizes: 0.5f and 0.5f halve each side. The filter
	 * flag smooths the resampled pixels.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * The source is drawn scaled onto an outW x outH canvas. Parts that scale beyond the canvas
	 * are cut off, and any area left uncovered stays transparent.
	 */
	public static Bitmap scaleBitmapInto(Bitmap bitmap, float scaleWidth, float scaleHeight, int outW, int outH) {
		Matrix matrix = new Matrix();
		matrix.setScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resizedBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bitmap, matrix, new Paint(Paint.DITHER_FLAG));
		return resizedBitmap;
	}

	// Stretches the bitmap to exactly outW x outH, without keeping the aspect ratio
	public static Bitmap fitBitmap(Bitmap bitmap, int outW, int outH) {
		Bitmap resizedBitmap = null;
		// A null bitmap or a non-positive target size returns null.
		if (outW > 0 && outH > 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			// The float casts keep fractional factors: a 100x50 bitmap fitted into 300x300 scales
			// by 3.0 horizontally and 6.0 vertically.
			matrix.setScale((float) outW / bitmap.getWidth(), (float) outH / bitmap.getHeight());
			resizedBitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(bitmap, matrix, new Paint(Paint.DITHER_FLAG));
		}
		return resizedBitmap;
	}

	/**
	 * The width is first forced to maxW. If the height then exceeds maxH, both sides shrink to
	 * fit, keeping the aspect ratio in integer arithmetic. Example: 400x300 with limits 800x500
	 * becomes 800x600, then 800*500/600 = 666 wide and 500 high. A zero-sized bitmap returns null.
	 */
	public static Bitmap fitWithinBounds(Bitmap bitmap, int maxW, int maxH) throws java.lang.OutOfMemoryError {
		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();
		Bitmap newBitmap = null;
		if (bmpW > 0 && bmpH > 0) {
			// first scale to max width
			if (bmpW != maxW) {
				if (bmpW < maxW) {
					bmpH = bmpH * maxW / bmpW;
					bmpW = maxW;
				} else {
					bmpH = bmpH * maxW / bmpW;
					bmpW = maxW;
				}
			}

			if (bmpH > maxH) { // still needs resizing
				bmpW = bmpW * maxH / bmpH;
				bmpH = maxH;
			}
			newBitmap = Bitmap.createScaledBitmap(bitmap, bmpW, bmpH, true);
		}
		return newBitmap;
	}

	/**
	 * The width keeps the aspect ratio with truncating division: 300x200 scaled to height 50 gives
	 * 75x50.
	 */
	public static Bitmap scaleToHeight(Bitmap bitmap, int desiredHeight) throws java.lang.OutOfMemoryError {
		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();
		int desiredWidth = bmpW * desiredHeight / bmpH;
		return Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
	}

	/**
	 * The height keeps the aspect ratio with truncating division: 300x200 scaled to width 100
	 * gives 100*200/300 = 66 high.
	 */
	public static Bitmap scaleToWidth(Bitmap bitmap, int desiredWidth) throws java.lang.OutOfMemoryError {
		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();
		int desiredHeight = bmpH * desiredWidth / bmpW;
		return Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
	}

	/**
	 * The width is capped without lowering the height, so a capped result is squeezed. Example:
	 * 400x100 to height 50 with maxWidth 150 gives 150x50 instead of 200x50.
	 */
	public static Bitmap scaleToHeightCapped(Bitmap bitmap, int desiredHeight, int maxWidth) throws java.lang.OutOfMemoryError {
		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();
		int desiredWidth = bmpW * desiredHeight / bmpH;

		if (desiredWidth > maxWidth) {
			desiredWidth = maxWidth;
		}

		return Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * With no cursor, the URI's own path is returned. Otherwise the data column of the first row
	 * is returned, or null for an empty cursor, and the cursor is closed.
	 */
	public static String getFilePath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		} else {
			try {
				// Only the DATA column is projected, so index 0 is that column.
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Check the current bounds of the image and pick a sample size for decoding it at roughly width x height.
	 * Out of memory errors while decoding are caught.
	 * 
	 * @param pathName
	 * @param width
	 * @param height
	 * @return null if bitmap is unable to decode.
	 */
	public static Bitmap decodeFileSampled(String pathName, int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		int sampleSize;
		if (width > 0 && height > 0) {
			int desiredSize = height >= width ? height : width;
			// This branch runs only when both sides already fit. Because outWidth / width is
			// integer division, an image smaller than the request gives 0 here.
			if (options.outHeight <= height && options.outWidth <= width) {
				// Image already fits: use the smaller of the two ratios
				sampleSize = (int) Math.min(Math.floor(options.outWidth / width), Math.floor(options.outHeight / height));
			} else {
				// Scale in powers of 2 towards the larger requested side
				int outH = options.outHeight;
				int outW = options.outWidth;
				// The exponent is the rounded log base 2 of (larger image side / desiredSize).
				// Example: a 4000 side towards 1000 gives 2, so the sample size is 4. A 1500 side
				// gives about 0.58, which rounds to 1, so the sample size is 2.
				int powerOfTwo = (int) Math.round(Math.log(desiredSize / (double) Math.max(outH, outW)) / Math.log(0.5));
				sampleSize = (int) Math.pow(2, powerOfTwo);
			}
		} else {
			sampleSize = 1;
		}

		// A ratio of 0 from the fitting branch becomes 1, which decodes at full size.
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(pathName, options);
		} catch (OutOfMemoryError o) {
		}
		return bm;
	}

	/**
	 * The bitmap is rotated about its centre. The output takes the rotated bounds, so 90 degrees
	 * turns 200x100 into 100x200. When rotate is 0, the input is null, or an OutOfMemoryError
	 * occurs, the input is returned unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		if (rotate != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotate, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

			try {
				Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				// createBitmap may return the same object when the transform changes nothing, so
				// the input is recycled only when a different bitmap came back.
				if (bitmap != rotatedBmp) {
					bitmap.recycle();
					bitmap = rotatedBmp;
				}
			} catch (OutOfMemoryError ex) {
			}
		}

		return bitmap;
	}

	/**
	 * The matrix ends as the (1, -1) scale from setScale, which mirrors the rows top to bottom. As
	 * in rotateBitmap, the input is recycled whenever a new bitmap is returned.
	 */
	public static Bitmap flipVertical(Bitmap bitmap) {
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			matrix.setScale(1, -1);
			try {
				Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				if (bitmap != rotatedBmp) {
					bitmap.recycle();
					bitmap = rotatedBmp;
				}
			} catch (OutOfMemoryError ex) {
			}
		}

		return bitmap;
	}

	/**
	 * An anti-aliased rounded rectangle the size of the source is drawn as a mask. SRC_IN then
	 * keeps source pixels only where the mask is opaque. The output is desiredWidth x
	 * desiredHeight, and everything outside the mask stays transparent.
	 */
	public static Bitmap roundCorners(Bitmap b, int desiredWidth, int desiredHeight, float radius) {
		if (b == null)
			return null;
		int w = b.getWidth();
		int h = b.getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap roundedImage = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundedImage);
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		// The mode is set only after the mask is drawn. Drawn with SRC_IN onto the empty canvas,
		// the mask itself would leave nothing.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(b, 0, 0, paint);
		return roundedImage;
	}

	/**
	 * The file is decoded at full size, stretched to the requested size so the mask in
	 * roundCorners covers the whole image, and then rounded. A failed decode passes null through
	 * both helpers and returns null.
	 */
	public static Bitmap decodeRoundedFile(String uri, int desiredWidth, int desiredHeight, float radius) {
		Bitmap b = BitmapFactory.decodeFile(uri);
		b = fitBitmap(b, desiredWidth, desiredHeight);
		return roundCorners(b, desiredWidth, desiredHeight, radius);
	}

	/**
	 * value is added to R, G and B, and each is clamped to 0..255: with 40, a 230 channel becomes
	 * 255 and a 10 channel becomes 50. Alpha is forced opaque, and the RGB_565 output keeps fewer
	 * bits per channel.
	 */
	public Bitmap adjustBrightness(int value, Bitmap b) {
		int width = b.getWidth();
		int height = b.getHeight();

		int[] pixels = new int[width * height];

		b.getPixels(pixels, 0, width, 0, 0, width, height);

		int pix = 0;
		int gt, rt, bt = 0;
		for (int y = 0; y < height; ++y)
			for (int x = 0; x < width; ++x) {
				rt = (pixels[pix] >> 16) & 0xff;
				gt = (pixels[pix] >> 8) & 0xff;
				bt = pixels[pix] & 0xff;
				rt = rt + value;
				rt = Math.max(0, Math.min(255, rt));
				gt = gt + value;
				gt = Math.max(0, Math.min(255, gt));
				bt = bt + value;
				bt = Math.max(0, Math.min(255, bt));
				int p = 0xff000000 | (rt << 16) | (gt << 8) | bt;
				pixels[pix] = p;

				pix++;
			}

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return bmp;
	}

	/**
	 * Each pixel whose whole window fits in the image becomes the window's mean, read from the
	 * unmodified copy pixels2 so that new values never feed later ones. Border bands w/2 wide and
	 * h/2 high keep their original colours. Alpha is forced opaque and the output is RGB_565.
	 */
	public static Bitmap boxBlur(int w, int h, Bitmap b) {
		int width = b.getWidth();
		int height = b.getHeight();

		int[] pixels = new int[width * height];
		int[] pixels2 = new int[width * height];

		b.getPixels(pixels, 0, width, 0, 0, width, height);
		b.getPixels(pixels2, 0, width, 0, 0, width, height);

		int wh = w / 2;
		int hh = h / 2;

		int rt, gt, bt;
		int pix = 0;
		int p = 0;
		// An even size grows to the next odd window, so w=4 and h=3 give a 5x3 window with count
		// 15.
		int count = (wh * 2 + 1) * (hh * 2 + 1);


		for (int y = hh; y < (height - hh); ++y)
			for (int x = wh; x < (width - wh); ++x) {
				rt = gt = bt = 0;
				for (int fy = -hh; fy <= hh; ++fy)
					for (int fx = -wh; fx <= wh; ++fx) {
						pix = (y + fy) * width + (x + fx);
						rt += (pixels2[pix] >> 16) & 0xff;
						gt += (pixels2[pix] >> 8) & 0xff;
						bt += pixels2[pix] & 0xff;
					}

				rt /= count;
				rt = rt << 16;
				gt /= count;
				gt = gt << 8;
				bt /= count;

				p = 0xff000000 | rt | gt | bt;
				pixels[y * width + x] = p;
			}

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return bmp;
	}

	/**
	 * Same window mean as boxBlur, with the same untouched borders, opaque alpha and RGB_565
	 * output.
	 */
	public static Bitmap meanBlur(int w, int h, Bitmap b) {
		int width = b.getWidth();
		int height = b.getHeight();

		int[] pixels = new int[width * height];
		int[] pixels2 = new int[width * height];

		b.getPixels(pixels, 0, width, 0, 0, width, height);
		b.getPixels(pixels2, 0, width, 0, 0, width, height);

		int wh = w / 2;
		int hh = h / 2;

		int rt, gt, bt;
		int pix = 0;
		int p = 0;
		int count = (wh * 2 + 1) * (hh * 2 + 1);

		for (int y = hh; y < (height - hh); ++y)
			for (int x = wh; x < (width - wh); ++x) {
				rt = gt = bt = 0;
				for (int fy = -hh; fy <= hh; ++fy)
					for (int fx = -wh; fx <= wh; ++fx) {
						pix = (y + fy) * width + (x + fx);
						rt += (pixels2[pix] >> 16) & 0xff;
						gt += (pixels2[pix] >> 8) & 0xff;
						bt += pixels2[pix] & 0xff;
					}

				rt /= count;
				rt = rt << 16;
				gt /= count;
				gt = gt << 8;
				bt /= count;

				p = 0xff000000 | rt | gt | bt;
				pixels[y * width + x] = p;
			}

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return bmp;
	}

	public static Bitmap applyAlpha(Bitmap bitmap, int alpha) {
		int[] pixel = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// alpha is a percentage: 50 becomes 50*255/100 = 127. Every pixel keeps its RGB and takes
		// this alpha in place of its own.
		alpha = alpha * 255 / 100;
		int red, green, blue, color;
		for (int i = 0; i < pixel.length; i++) {

			color = pixel[i];
			red = Color.red(color);
			green = Color.green(color);
			blue = Color.blue(color);
			color = alpha << 24 | red << 16 | green << 8 | blue;

			pixel[i] = color;

		}
		return Bitmap.createBitmap(pixel, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns the pixel with the highest HSV saturation. Nearly transparent pixels (alpha under
	 * 25) and very bright ones are skipped. If every pixel is skipped, 0 is returned. Only a
	 * strictly greater score replaces the pick, so ties keep the earliest pixel.
	 */
	public static int pickVividPixel(Bitmap bitmap) {
		int[] pixel = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

		float[] hsv = new float[3];
		int color = 0x000000;
		float vibrance = 0;
		for (int i = 0, red, green, blue, alpha, Y; i < pixel.length; i++) {

			int current = pixel[i];
			red = (current >> 16) & 0xff;
			green = (current >> 8) & 0xff;
			blue = current & 0xff;
			alpha = (current >> 24) & 0xff;

			// reject transparent pixels
			if (alpha < 25)
				continue;

			Color.RGBToHSV(red, green, blue, hsv);

			// Y is capped at 235. The check below skips Y above about 16 + 0.9*219 = 213: for
			// example, Y=220 gives 204/219, about 0.93.
			Y = Math.abs(red * 2104 + green * 4130 + blue * 802 + 4096 + 131072) >> 13;
			Y = Math.min(Y, 235);

			// reject too bright pixels
			if ((float) (Y - 16) / (235 - 16) > 0.9)
				continue;

			// The 0.1 offset lets even a grey pixel (saturation 0) beat the initial 0, so the
			// first kept pixel is always taken.
			float pixelValue = 0.1f + hsv[1];
			if (pixelValue > vibrance) {
				vibrance = pixelValue;
				color = current;
			}
		}
		return color;
	}

}
