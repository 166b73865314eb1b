/*
 * Gets a photo from the camera or the image picker for a list screen, optionally crops it, and
 * hands its file path to onPhotoChosen. showPhotoChooser stores the crop settings and shows a
 * popup whose buttons start the camera or the picker for a result. onActivityResult then routes by
 * request code, sending either source through the system crop action when cropping is on. Camera
 * and crop output share one temp file in the cache dir, which is deleted on a fresh start, on any
 * non-OK result and on destroy.
 */
package com.mz.lib.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.kingter.common.utils.ImageUtils;
import com.mz.lib.app.AppHelper;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;

import java.io.File;

public abstract class BasePhotoChooseListActivity<T> extends BaseListActivity<T> {
	/**
	 * Single file name shared by camera output and crop output, so each new shot or crop
	 * overwrites the last one.
	 */
	public static final String TEMP_PHOTO_NAME = "tmp_takephotoname.jpg";
	private static final int REQUEST_PICK_IMAGE = 100;
	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_CROP = 102;
	/**
	 * Set by showPhotoChooser and read when results arrive; before any chooser is shown they hold
	 * false and 0. The album branch lowers the sizes in place, and the next showPhotoChooser call
	 * resets them.
	 */
	private boolean cropEnabled;
	private int outputWidth;
	private int outputHeight;

	// Lets the album listener reach the private pickImage.
	static void openAlbum(BasePhotoChooseListActivity activity) {
		activity.pickImage();
	}

	protected void showSquarePhotoChooser(boolean cropEnabled){
		this.showPhotoChooser(cropEnabled, 360, 360);
	}

	/**
	 * The settings are stored before the popup is built, so they change even if inflation returns
	 * null and nothing is shown.
	 */
	protected void showPhotoChooser(boolean cropEnabled, int outputWidth, int outputHeight){
		this.cropEnabled = cropEnabled;
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.photo_chooser, null);
		if (layout != null) {
			final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setAnimationStyle(R.style.PopupAnimationBottomPush);
			window.setFocusable(true);
			window.setBackgroundDrawable(new ColorDrawable());
			window.setOutsideTouchable(true);
			window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			// Each button listener gets the window so it can close the popup before acting.
			window.setOnDismissListener(new BasePhotoChooseListActivityDismissListener(this));
			layout.findViewById(R.id.cancel).setOnClickListener(new BasePhotoChooseListActivityCancelListener(this, window));
			layout.findViewById(R.id.take_photo).setOnClickListener(new BasePhotoChooseListActivityCameraListener(this, window));
			layout.findViewById(R.id.album).setOnClickListener(new BasePhotoChooseListActivityAlbumListener(this, window));
		}
	}

	public String getTempPhotoPath() {
		return AppHelper.getTourCacheDir() + TEMP_PHOTO_NAME;
	}

	protected void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to the temp file, so the result
		// branch reads that file and not the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getTempPhotoPath())));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	private void pickImage() {
		Intent intent = new Intent();
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	protected void cropImage(Uri uri, String outputPath) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so 360 by 360 asks for a square and 200 by 300
		// asks for 2:3.
		intent.putExtra("aspectX", outputWidth);
		intent.putExtra("aspectY", outputHeight);
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);
		// With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning a
		// bitmap in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		Uri outputUri = outputPath!=null ? Uri.fromFile(new File(outputPath)) : uri;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		// Throws when no app handles the crop action; both callers catch this and report the
		// uncropped image instead.
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_IMAGE:{
					// A pick result without data is dropped with no callback.
					if (data == null) {
						break;
					}
					if (cropEnabled) {
						String path = getPathFromIntent(data);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						// Keeps the crop from upscaling. For example, a 200-pixel-tall image with
						// 360 requested gives an output height of 200. An image whose size cannot be
						// read (-1) keeps the requested size.
						if(options.outHeight > 0 && options.outHeight < outputHeight){
							outputHeight = options.outHeight;
						}
						// Width and height are clamped one at a time, so a square request can end
						// up non-square: 360 by 360 against a 200 by 300 image gives 200 by 300.
						if(options.outWidth > 0 && options.outWidth < outputWidth){
							outputWidth = options.outWidth;
						}

						// The crop reads the original content uri, not the resolved path, and
						// writes its result to the temp file. With no crop tool, the picked image
						// is reported uncropped.
						try {
							cropImage(data.getData(), getTempPhotoPath());
						} catch (Exception e) {
							onPhotoChosen(ImageUtils.getAbsoluteImagePath(this, data.getData()));
						}
					}else{
						String path = ImageUtils.getAbsoluteImagePath(this, data.getData());
						onPhotoChosen(path);
					}
					break;
				}
				case REQUEST_TAKE_PHOTO:{
					// The camera already wrote the temp file, and the crop reads and rewrites that
					// same file.
					if(cropEnabled) {
						try {
							Uri uri = Uri.fromFile(new File(getTempPhotoPath()));
							if(uri != null) {
								cropImage(uri, getTempPhotoPath());
							}
						} catch (Exception e) {
							// With no crop tool, the photo is reported uncropped.
							onPhotoChosen(getTempPhotoPath());
						}
					}else{
						onPhotoChosen(getTempPhotoPath());
					}
					break;
				}
				case REQUEST_CROP :{
					// Both crop calls in this method name the temp path as output, so the cropped
					// image is found there.
					onPhotoChosen(getTempPhotoPath());
					break;
				}
				default:{
					break;
				}
			}
		} else {
			// This runs for every request code, so a cancelled crop after a camera shot also
			// removes the photo.
			new File(getTempPhotoPath()).delete();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called with the path of the chosen or cropped photo.
	 */
	protected void onPhotoChosen(String path){

	}

	/**
	 * 从图片选择器返回中获取图片的路径
	 */
	public String getPathFromIntent(Intent data) {
		return ImageUtils2.getFilePath(this, data.getData());
	}

	private Bitmap processBitmap(Bitmap bitmap) {
		return bitmap;
	}

	public Bitmap loadBitmap(String url, String id, boolean circleMode) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Clears any leftover temp photo so that an older image is never reported. A screen
		// recreated by the system keeps it, as the camera may have just written it, and gets its
		// chooser settings back.
		if (savedInstanceState == null) {
			new File(getTempPhotoPath()).delete();
		} else {
			cropEnabled = savedInstanceState.getBoolean("cropEnabled");
			outputWidth = savedInstanceState.getInt("outputWidth");
			outputHeight = savedInstanceState.getInt("outputHeight");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the settings lets a result that arrives after the system recreated this screen be
		// handled with the same crop choices.
		outState.putBoolean("cropEnabled", cropEnabled);
		outState.putInt("outputWidth", outputWidth);
		outState.putInt("outputHeight", outputHeight);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy(){
		// The reported temp path therefore stays readable only until this screen is destroyed.
		new File(getTempPhotoPath()).delete();
		super.onDestroy();
	}
}
