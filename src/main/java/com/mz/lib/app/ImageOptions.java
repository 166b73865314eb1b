/*
 * Supplies Universal Image Loader display settings: two shared option sets built lazily on a
 * singleton, two factories that build fresh sets on each call, and a helper that stores a decoded
 * local file in the loader's disk cache. Every set uses RGB_565 bitmaps, honours EXIF orientation,
 * caches on disk, and names placeholder drawables for loading, for an empty URI and for failure.
 */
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

    /**
     * Clears the singleton, so the next getInstance builds a fresh ImageOptions whose option sets
     * are rebuilt on demand.
     */
    public void release() {
        instance = null;
        this.travelLineOptions = null;
    }

    /**
     * Decodes filePath and saves the bitmap in ImageLoader's disk cache under imageUrl, so a later
     * load of imageUrl can be served from disk. A file that does not decode is skipped, and any
     * exception is printed and swallowed.
     */
    public static void cacheBitmapFromFile(String imageUrl, String filePath) {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            if (bmp != null) {
                ImageLoader.getInstance().getDiskCache().save(imageUrl, bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new option set on each call. cacheInMemory(false) keeps these images out of the
     * memory cache, and RGB_565 uses 2 bytes per pixel instead of 4.
     */
    public static DisplayImageOptions createLogoOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Like createLogoOptions, but shows a downloading icon while loading and a failure icon for an
     * empty URI or a failed load.
     */
    public static DisplayImageOptions createIconOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_get_verify_code_downloading)
                .showImageForEmptyUri(R.drawable.icon_get_verify_code_fail)
                .showImageOnFail(R.drawable.icon_get_verify_code_fail)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Built once per ImageOptions instance and reused after that; unlike the factory methods, it
     * also caches images in memory.
     */
    public DisplayImageOptions getTravelLineOptions() {
        if (travelLineOptions == null) {
            travelLineOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_travel_line_cover)
                    .showImageForEmptyUri(R.drawable.icon_default_travel_line_cover)
                    .showImageOnFail(R.drawable.icon_default_travel_line_cover)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return travelLineOptions;
    }

    /**
     * Same lazy pattern as getTravelLineOptions, using the category cover drawable.
     */
    public DisplayImageOptions getCategoryOptions() {
        if (categoryOptions == null) {
            categoryOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_catagroy_line_cover)
                    .showImageForEmptyUri(R.drawable.icon_default_catagroy_line_cover)
                    .showImageOnFail(R.drawable.icon_default_catagroy_line_cover)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return categoryOptions;
    }
}
