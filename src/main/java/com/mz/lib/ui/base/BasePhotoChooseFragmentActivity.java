package com.mz.lib.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mz.lib.app.AppHelper;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;

import java.io.File;

/**
 * Activity base that offers camera or album from a bottom popup, crops the result to a square when
 * asked, and reports it, cropped or not, through onCropped.
 */
public abstract class BasePhotoChooseFragmentActivity extends FragmentActivity {
	private static final int REQUEST_PICK_IMAGE = 100;
	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_CROP = 102;
	private static final int OUTPUT_SIZE = 360;
	private boolean cropEnabled;

	// Lets the album listener reach the private pickImage.
	static void openAlbum(BasePhotoChooseFragmentActivity activity) {
		activity.pickImage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clears any temp photo left over from an earlier session, so a stale image is never
		// passed on as this session's result. A screen recreated by the system keeps it, as the
		// camera may have just written it, and gets its chooser setting back.
		if (savedInstanceState == null) {
			new File(getTempPhotoPath()).delete();
		} else {
			cropEnabled = savedInstanceState.getBoolean("cropEnabled");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("cropEnabled", cropEnabled);
		super.onSaveInstanceState(outState);
	}

	protected void showPhotoChooser(boolean cropEnabled){
		// The choice is stored because onActivityResult reads it later, after the popup is gone.
		this.cropEnabled = cropEnabled;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.photo_chooser, null);
		if (layout != null) {
			final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setAnimationStyle(R.style.PopupAnimationBottomPush);
			window.setFocusable(true);
			// PopupWindow needs a background drawable for outside touches and back press to
			// dismiss it.
			window.setBackgroundDrawable(new ColorDrawable());
			window.setOutsideTouchable(true);
			window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			window.setOnDismissListener(new BasePhotoChooseFragmentActivityDismissListener(this));
			layout.findViewById(R.id.cancel).setOnClickListener(new BasePhotoChooseFragmentActivityCancelListener(this, window));
			layout.findViewById(R.id.take_photo).setOnClickListener(new BasePhotoChooseFragmentActivityCameraListener(this, window));
			layout.findViewById(R.id.album).setOnClickListener(new BasePhotoChooseFragmentActivityAlbumListener(this, window));
		}
	}

	/**
	 * The camera output, the crop input and the crop output all share this one path, so only one
	 * photo is held at a time.
	 */
	protected String getTempPhotoPath() {
		return AppHelper.getTourCacheDir() + "tmp_takephotoname.jpg";
	}

	protected void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to the temp file, so the result is
		// read from that file and not from the returned intent.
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
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Together with the 1:1 aspect, this asks for a 360 by 360 pixel result.
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		// With no outputPath, the crop writes back over the source uri.
		Uri outputUri = outputPath!=null ? Uri.fromFile(new File(outputPath)) : uri;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, including a cancelled crop, deletes the temp photo.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PICK_IMAGE:{
					// With cropping off, or with no crop tool, the picked image's own path is
					// reported.
					if (cropEnabled) {
						Uri uri = data.getData();
						try {
							cropImage(uri, getTempPhotoPath());
						} catch (Exception e) {
							onCropped(getPathFromIntent(data));
						}
					} else {
						onCropped(getPathFromIntent(data));
					}
					break;
				}
				case REQUEST_TAKE_PHOTO:{
					if (cropEnabled) {
						try {
							cropImage(Uri.fromFile(new File(getTempPhotoPath())), getTempPhotoPath());
						} catch (Exception e) {
							// With no crop tool, the photo is reported uncropped.
							onCropped(getTempPhotoPath());
						}
					} else {
						onCropped(getTempPhotoPath());
					}
					break;
				}
				case REQUEST_CROP :{
					// onCropped always receives the temp path, whichever source was cropped.
					onCropped(getTempPhotoPath());
				}
				default:{
					break;
				}
			}
		} else {
			new File(getTempPhotoPath()).delete();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Subclass hook, called with the chosen photo's path, cropped or, with cropping off, not. The
	 * default does nothing.
	 */
	protected void onCropped(String path){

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
}
