/*
 * Runs the splash screen: it plays an animated GIF, refreshes the cached splash GIF in the
 * background, then moves on to the next screen. onCreate shows the downloaded flash.gif when the
 * "gifpic" preference is set and the file exists; otherwise it shows the bundled flash_bg
 * resource. It then asks the server for image type 7. FlashUrlListener decides whether to
 * download, ImageDownloadThread calls downloadGif for each URL, and GifDownloadCallback records
 * the outcome in "gifpic" for the next launch. FlashHandler gets message 0 after 100 ms to
 * initialise AppHelper and push, and message 1 after 1600 ms to move on.
 */
package com.mz.lib.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lp.net.base.Request;
import com.mz.bussiness.net.CustomerLoginResp;
import com.mz.bussiness.net.FlashUrl;
import com.mz.config.AppConstants;
import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.ResultCode;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.PreferenceUtil;
import com.mz.tour.R;
import com.mz.widget.GifImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 開屏畫面
 */
@SuppressLint("NewApi")
public class FlashActivity extends BaseActivity {

    private GifImageView gifView;
    /**
     * Bound to the main thread's looper when the activity is constructed, so its messages run on
     * the UI thread; onDestroy clears it.
     */
    private Handler handler = new FlashHandler(this);
    private ImageView splashView;
    private ArrayList<Bitmap> bitmaps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        gifView = (GifImageView) findViewById(R.id.gif);
        showSplash();
        // Message 0 always runs before message 1, so initialisation precedes leaving the screen
        // unless onDestroy removes both first.
        handler.sendEmptyMessageDelayed(0, 100);
        handler.sendEmptyMessageDelayed(1, 1600);
    }

    private void showSplash() {
        // The stored URL acts only as a flag here: any non-empty value, together with an existing
        // file, selects the cached GIF.
        String gifUrl = (String) PreferenceUtil.getValue(getApplicationContext(), "gifpic", "");
        String str = getStorageDir() + File.separator + "com.mz.tour" + File.separator + "pic"
                + File.separator + "flash.gif";
        final File targetFile = new File(str);
        boolean fileIsExist = targetFile.exists();
        if (!TextUtils.isEmpty(gifUrl) && fileIsExist) {
            // The whole file is read into memory in 2048-byte chunks until read returns -1,
            // because the view takes the GIF as one byte array; try-with-resources closes the
            // stream.
            try (FileInputStream in = new FileInputStream(targetFile)) {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                byte[] bufferByte = new byte[2048];
                while (true) {
                    int readBytes = in.read(bufferByte, 0, 2048);
                    if (readBytes == -1)
                        break;
                    byteOut.write(bufferByte, 0, readBytes);
                }
                byteOut.flush();
                byte[] b = byteOut.toByteArray();
                gifView.setGifBytes(b);
                gifView.rewind();
                gifView.setPlaying(true);
            } catch (Exception e) {
            }
        } else {
            InputStream in = getResources().openRawResource(R.drawable.flash_bg);
            ByteArrayOutputStream byteOut;
            try (in) {
                byteOut = new ByteArrayOutputStream();
                byte[] bufferByte = new byte[2048];
                while (true) {
                    int readBytes = in.read(bufferByte, 0, 2048);
                    if (readBytes == -1)
                        break;
                    byteOut.write(bufferByte, 0, readBytes);
                }
                byteOut.flush();
                byte[] b = byteOut.toByteArray();
                gifView.setGifBytes(b);
                gifView.rewind();
                gifView.setPlaying(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The image-list request starts whichever GIF was shown, so a new splash can be fetched
        // even on the first launch.
        fetchImageList();

    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay starts no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void fetchImageList() {
        RequestParams params = new RequestParams(this);
        params.add("imageType", "7");
        new BeanRequest<FlashUrl>(Urls.IMAGE_LIST + params.toString(), "",
                Request.Method.GET, FlashUrl.class, new FlashUrlListener(this))
                .execute(this);
    }

    /**
     * Runs the downloads off the UI thread; FlashUrlListener calls this only when the list differs
     * from the stored value.
     */
    void downloadImages(final FlashUrl url) {

        new ImageDownloadThread(this, url).start();
    }

    public void downloadGif(final String url) {
        String str = getStorageDir() + File.separator + "com.mz.tour" + File.separator + "pic"
                + File.separator + "flash.gif";
        File targetFile = new File(str);
        // Creates the pic directory first. An existing file is deleted and recreated empty, so a
        // failed download leaves no usable GIF behind.
        targetFile.getParentFile().mkdirs();
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
            }
        } else {
            targetFile.delete();
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
            }
        }
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e){
                
            }
        }
        // Every URL is written to the same flash.gif path, and the callback stores this URL in
        // "gifpic" only after success.
        new HttpUtils().download(url, targetFile.getPath(), true, true,
                new GifDownloadCallback(this, url));
    }

    /**
     * Returns null unless external storage is in the MEDIA_MOUNTED state.
     */
    public String getStorageDir() {
        String state = Environment.getExternalStorageState();
        File externalDir = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            externalDir = Environment.getExternalStorageDirectory();
        }
        return externalDir == null ? null : externalDir.toString();
    }

    /**
     * A non-success status clears the stored customer and success stores the returned info. Either
     * way the edits are committed before the CMD_LOGIN_CHANGED broadcast, so receivers read the
     * updated session.
     */
    private void onLoginResponse(CustomerLoginResp resp) {
        if (resp.getStatusCode() != ResultCode.SUCCESS) {
            UserSession.getInstance(this).clearCustomer();
        } else {
            UserSession.getInstance(this).setCustomerInfo(resp.customInfo);
        }

        UserSession.getInstance(this).commitEdits();
        AppHelper.sendCommandBroadcast(getApplicationContext(), AppConstants.CMD_LOGIN_CHANGED, null);
    }

}
