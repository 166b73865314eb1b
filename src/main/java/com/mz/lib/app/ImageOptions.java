package com.mz.lib.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mz.tour.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageOptions {

    private static ImageOptions instance;

    private DisplayImageOptions travelLineOptions;
    private DisplayImageOptions categoryOptions;

    public static ImageOptions getInstance() {
        if (instance == null) {
            instance = new ImageOptions();
        }
        return instance;
    }

    public void release() {
        instance = null;
        this.travelLineOptions = null;
    }

    public static void cacheBitmapFromFile(String imageUrl, String filePath) {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            if (bmp != null) {
                ImageLoader.a().f().a(imageUrl, bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DisplayImageOptions createLogoOptions() {
        return new DisplayImageOptions.Builder()
                .b(R.drawable.logo)
                .c(R.drawable.logo)
                .d(R.drawable.logo)
                .b(false)
                .d(true)
                .e(true)
                .a(Bitmap.Config.RGB_565)
                .d();
    }

    public static DisplayImageOptions createIconOptions() {
        return new DisplayImageOptions.Builder()
                .b(R.drawable.icon_get_verify_code_downloading)
                .c(R.drawable.icon_get_verify_code_fail)
                .d(R.drawable.icon_get_verify_code_fail)
                .b(false)
                .d(true)
                .e(true)
                .a(Bitmap.Config.RGB_565)
                .d();

    }

    public DisplayImageOptions getTravelLineOptions() {
        if (travelLineOptions == null) {
            travelLineOptions = new DisplayImageOptions.Builder()
                    .b(R.drawable.icon_default_travel_line_cover)
                    .c(R.drawable.icon_default_travel_line_cover)
                    .d(R.drawable.icon_default_travel_line_cover)
                    .b(true)
                    .d(true)
                    .e(true)
                    .a(Bitmap.Config.RGB_565)
                    .d();
        }
        return travelLineOptions;
    }

    public DisplayImageOptions getCategoryOptions() {
        if (categoryOptions == null) {
            categoryOptions = new DisplayImageOptions.Builder()
                    .b(R.drawable.icon_default_catagroy_line_cover)
                    .c(R.drawable.icon_default_catagroy_line_cover)
                    .d(R.drawable.icon_default_catagroy_line_cover)
                    .b(true)
                    .d(true)
                    .e(true)
                    .a(Bitmap.Config.RGB_565)
                    .d();
        }
        return categoryOptions;
    }
}
