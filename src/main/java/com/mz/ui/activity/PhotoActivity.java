package com.mz.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.mz.lib.app.AppHelper;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.tour.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Shows one photo, the file at the "path" extra (AppUtils.openPhotoActivity), full screen; a tap
 * closes it.
 */
public class PhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoview);

		ImageView photoView = (ImageView) findViewById(R.id.photoview);
		photoView.setOnClickListener(new PhotoCloseClickListener(this));

		String path = getIntent().getStringExtra("path");
		if (!ImageLoader.getInstance().isInited()) {
			AppHelper.initImageLoader(this);
		}
		// The loader scales the file down to the view, so a large photo does not exhaust memory.
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), photoView);
	}
}
