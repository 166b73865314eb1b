/*
 * Photo-picking base: showPhotoChooser opens a bottom popup with camera, album and cancel buttons;
 * the camera writes to a shared temp file and the album returns a gallery URI. With cropping on,
 * either image goes through the system crop activity into the same temp file. Results arrive in
 * onActivityResult, and the final file path goes to onImageSelected, which subclasses override.
 * Crop settings live in fields set by showPhotoChooser and survive recreation through the instance
 * state.
 */
package com.mz.lib.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.kingter.common.utils.ImageUtils;
import com.mz.lib.app.AppHelper;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;

import java.io.File;

abstract public class BasePhotoChooseActivity extends BaseActivity {
	public static final String TMP_PHOTO_NAME = "tmp_takephotoname.jpg";

	/**
	 * Request codes that let onActivityResult tell the three started activities apart.
	 */
	private static final int REQUEST_PICK_IMAGE = 100;
	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_CROP = 102;

	/**
	 * Set by showPhotoChooser and used by cropImage both as the aspect ratio and as the output
	 * size in pixels.
	 */
	private int cropWidth;
	private int cropHeight;

	private boolean cropEnabled;

	// Lets the album listener reach the private pickImage.
	static void openAlbum(BasePhotoChooseActivity activity) {
		activity.pickImage();
	}

	protected void showPhotoChooser(boolean cropEnabled) {
		// Defaults to 360 by 360, a square crop.
		showPhotoChooser(cropEnabled, 360, 360);
	}

	protected void showPhotoChooser(boolean cropEnabled, int cropWidth,
			int cropHeight) {
		this.cropEnabled = cropEnabled;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;

		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.photo_chooser, null);
		if (v != null) {
			final PopupWindow pw = new PopupWindow(v, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pw.setAnimationStyle(R.style.PopupAnimationBottomPush);
			pw.setFocusable(true);
			// A background drawable together with outside touch lets a tap outside the popup
			// dismiss it.
			pw.setBackgroundDrawable(new ColorDrawable());
			pw.setOutsideTouchable(true);

			pw.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});

			v.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pw.dismiss();
						}
					});
			v.findViewById(R.id.take_photo).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							takePhoto();
							pw.dismiss();
						}
					});
			v.findViewById(R.id.album).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pickImage();
							pw.dismiss();
						}
					});
		}		
	}

	protected void onImageSelected(final String path) {
	}
	
	protected String getTempPhotoPath() {
		// Joined without a separator, so the cache dir path must end with one.
		return AppHelper.getTourCacheDir() + TMP_PHOTO_NAME;
	}

	protected void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to the temp file, so the photo case in onActivityResult
		// reads that file rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getTempPhotoPath())));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	private void pickImage() {
		Intent intent = new Intent();
		intent.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	protected void cropImage(Uri uri, String output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", cropWidth);
		intent.putExtra("aspectY", cropHeight);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// A null output makes the crop write back over the source URI.
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				output != null ? Uri.fromFile(new File(output)) : uri);
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result other than OK, for any request, deletes the temp file, so cancelling a crop
		// also drops the photo just taken.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				if (data != null) {
					// When cropping, the picked image is cropped into the temp path. Otherwise, or
					// with no crop tool, the gallery URI is resolved straight to a file path.
					if (cropEnabled) {
						try {
							cropImage(data.getData(), getTempPhotoPath());
						} catch (Exception e) {
							onImageSelected(ImageUtils.getAbsoluteImagePath(this, data.getData()));
						}
					} else
						onImageSelected(ImageUtils.getAbsoluteImagePath(this, data.getData()));
				}
				break;
			case REQUEST_TAKE_PHOTO:
				if (cropEnabled) {
					try {
						Uri uri = Uri.fromFile(new File(getTempPhotoPath()));
						if(uri != null){
							// Source and output are the same temp file, so the cropped image
							// replaces the photo.
							cropImage(uri, getTempPhotoPath());
						}
					} catch (Exception e) {
						// With no crop tool, the photo is reported uncropped.
						onImageSelected(getTempPhotoPath());
					}
				} else
					onImageSelected(getTempPhotoPath());
				break;
			case REQUEST_CROP:
				// Both crop paths pass the temp path as output, so the cropped image is read from
				// there.
				onImageSelected(getTempPhotoPath());
				break;

			}
		} else {
			new File(getTempPhotoPath()).delete();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String getPathFromIntent(Intent data) {
		// data must be non-null; its URI is resolved to a file path by ImageUtils2.
		return ImageUtils2.getFilePath(this, data.getData());
	}

	private Bitmap processBitmap(Bitmap src) {
		return src;
	}

	public Bitmap decodeBitmap(String imageUri, String destFile, boolean deleteFile) {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The file is deleted on create and destroy, so a leftover image from an earlier screen is
		// never taken as new. A screen recreated by the system keeps it, as the camera may have
		// just written it, and gets its chooser settings back.
		if (savedInstanceState == null) {
			new File(getTempPhotoPath()).delete();
		} else {
			cropEnabled = savedInstanceState.getBoolean("cropEnabled");
			cropWidth = savedInstanceState.getInt("cropWidth");
			cropHeight = savedInstanceState.getInt("cropHeight");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys match those read back in onCreate.
		outState.putBoolean("cropEnabled", cropEnabled);
		outState.putInt("cropWidth", cropWidth);
		outState.putInt("cropHeight", cropHeight);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		new File(getTempPhotoPath()).delete();
		super.onDestroy();
	}
}
