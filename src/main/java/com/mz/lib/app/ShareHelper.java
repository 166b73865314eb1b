/*
 * Builds share content for WeChat, WeChat Moments, QZone, QQ, Tencent Weibo and Sina, and runs
 * platform authorizations. The three methods taking a GetShareParamsResp first pick an icon
 * bitmap: a disk-cached icon scaled to 144x144, or else the bundled WeChat logo. They then load
 * every platform's content through shareToAllPlatforms and hand shareService the platforms to use.
 * Authorization runs from shareVia through ShareAuthListener and ShareUserInfoListener to a
 * ShareParamsReadyListener, while shareWithMedia reports through SharePostListener.
 * onActivityResult passes Activity results on to a handler from shareService.
 */
package com.mz.lib.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mz.bussiness.net.GetShareParamsResp;
import com.mz.lib.util.ImageFileUtils;
import com.mz.lib.util.ImageUtils2;
import com.mz.tour.R;
import com.mz.tour.wxapi.ShareParamsCallback;
import com.mz.tour.wxapi.ShareParamsReadyListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

public class ShareHelper {

	public static final String WEIXIN_APP_ID = "";
	public static final String WEIXIN_APP_SECRET = "";

	public static final String QQ_APP_ID = "";
	public static final String QQ_APP_KEY = "";

	/**
	 * Package-private so ShareAuthListener can reach it for its follow-up call.
	 */
	UMSocialService shareService;
	/**
	 * Package-private so SharePostListener can read it; when it is null, successful posts are not
	 * reported.
	 */
	ShareParamsCallback shareCallback;

	/**
	 * shareService is assigned before initSdk, because setupSdk configures that service.
	 */
	public ShareHelper(Activity activity, boolean login) {

        if (login) {
            this.shareService = UMServiceFactory.a("");
        } else {
            this.shareService = UMServiceFactory.a("");
        }
        initSdk(activity);
    }

    /** Told of each successful post made through shareWithMedia. */
    public void setShareCallback(ShareParamsCallback callback) {
        this.shareCallback = callback;
    }

    public void shareWeixin(Activity activity, ShareParamsReadyListener callback) {
        shareVia(activity, SHARE_MEDIA.WEIXIN, callback);
    }

    public void shareQq(Activity activity, ShareParamsReadyListener callback) {
        shareVia(activity, SHARE_MEDIA.QQ, callback);
    }

    public void shareSina(Activity activity, ShareParamsReadyListener callback) {
        shareVia(activity, SHARE_MEDIA.SINA, callback);
    }

    /**
     * The ShareAuthListener carries this helper, the activity, media and callback, so the
     * follow-up step can reach shareService and report to callback.
     */
    private void shareVia(Activity activity, SHARE_MEDIA media, ShareParamsReadyListener callback) {
        shareService.a(activity, media, new ShareAuthListener(this, activity, media, callback));
    }

    private void initSdk(Activity activity) {
        setupSdk(activity);
    }

    /**
     * Loads one content object per platform into shareService. WeChat gets weixinLogo and the
     * other image-bearing platforms get logo; WeChat, Moments, QZone and QQ receive title,
     * content, url and an image.
     */
    private void shareToAllPlatforms(Activity activity,
                                     String title,
                                     String content,
                                     String url,
                                     UMImage logo, UMImage weixinLogo) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.d(content);
        weixinContent.a(title);
        weixinContent.b(url);
        weixinContent.a(weixinLogo);
        shareService.a(weixinContent);

        CircleShareContent weixinCircleContent = new CircleShareContent();
        weixinCircleContent.d(content);
        weixinCircleContent.a(title);
        weixinCircleContent.a(logo);
        weixinCircleContent.b(url);
        shareService.a(weixinCircleContent);

        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.d(content);
        qZoneShareContent.b(url);
        qZoneShareContent.a(title);
        qZoneShareContent.a(logo);
        shareService.a(qZoneShareContent);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.d(content);
        qqShareContent.a(title);
        qqShareContent.a(logo);
        qqShareContent.b(url);
        shareService.a(qqShareContent);

        // Tencent Weibo and Sina receive only the content string: no title, link or image.
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.d(content);
        shareService.a(tencentWbShareContent);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.d(content);
        shareService.a(sinaContent);
    }

    /**
     * Uses the icon from ImageLoader's disk cache when resp.forwardIcon is cached, scaled by
     * ImageUtils2.decodeFileScaled to 144 by 144. When it is not cached, it tries
     * ImageFileUtils.downloadBitmap into a file in the image cache directory; if that file already
     * exists, no download runs and the fallback logo is used.
     */
    public void shareWeixinWithResp(Activity activity, GetShareParamsResp resp) {
        Bitmap bitmap = null;
        File iconFile;
        if (resp.forwardIcon != null) {
            // Configures the loader if needed, so getDiskCache has a configured loader to read
            // from.
            AppHelper.initImageLoader(activity);
            iconFile = ImageLoader.getInstance().getDiskCache().get(resp.forwardIcon);

            if (iconFile != null) {
                String path = iconFile.getAbsolutePath();

                File f = new File(path);
                if (f.exists()) {
                    bitmap = ImageUtils2.decodeFileScaled(path, 144, 144);
                }
            } else {
                String path = AppHelper.getImageCacheDir();

                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }

                f = new File(f, "");
                if (!f.exists()) {
                    try {
                        f.createNewFile();
                        bitmap = ImageFileUtils.downloadBitmap(resp.forwardIcon, f, activity.getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // No forwardIcon, a missing file, or a failed decode or download all end here with the
        // bundled share_logo_weixin drawable.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo_weixin);
        }

        UMImage logo = new UMImage(activity, bitmap);

        shareToAllPlatforms(activity, resp.forwardTitle, resp.forwardContent, resp.forwardUrl, logo, logo);

        // After all content is loaded, passes WEIXIN, WEIXIN_CIRCLE, QQ and QZONE to shareService;
        // shareApp passes the same four, while shareCircleAndQzone passes only two.
        shareService.c().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        shareService.a(activity, false);
    }

    /**
     * Same icon choice as shareWeixinWithResp but with no download step: an uncached icon falls
     * straight back to the bundled logo.
     */
    public void shareCircleAndQzone(Activity activity, GetShareParamsResp resp) {
        Bitmap bitmap = null;
        File iconFile;
        if (resp.forwardIcon != null) {
            AppHelper.initImageLoader(activity);
            iconFile = ImageLoader.getInstance().getDiskCache().get(resp.forwardIcon);

            if (iconFile != null) {
                String path = iconFile.getAbsolutePath();

                File f = new File(path);
                if (f.exists()) {
                    bitmap = ImageUtils2.decodeFileScaled(path, 144, 144);
                }
            }
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo_weixin);
        }

        UMImage logo = new UMImage(activity, bitmap);
        shareToAllPlatforms(activity, resp.forwardTitle, resp.forwardContent, resp.forwardUrl, logo, logo);
        shareService.c().a(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        shareService.a(activity, false);
    }


    /**
     * Loads content the same way, then posts to the single given media with a SharePostListener,
     * which tells shareCallback about a status-200 result.
     */
    public void shareWithMedia(Activity activity, GetShareParamsResp resp, SHARE_MEDIA media) {
        Bitmap bitmap = null;
        File iconFile;
        if (resp.forwardIcon != null) {
            AppHelper.initImageLoader(activity);
            iconFile = ImageLoader.getInstance().getDiskCache().get(resp.forwardIcon);

            if (iconFile != null) {
                String path = iconFile.getAbsolutePath();

                File f = new File(path);
                if (f.exists()) {
                    bitmap = ImageUtils2.decodeFileScaled(path, 144, 144);
                }
            }
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo_weixin);
        }

        UMImage logo = new UMImage(activity, bitmap);
        shareToAllPlatforms(activity, resp.forwardTitle, resp.forwardContent, resp.forwardUrl, logo, logo);

        shareService.a(activity, media, new SharePostListener(this, resp));
    }

    /**
     * Uses the app's own title, content and target URL strings with bundled images, so it needs
     * neither a server response nor the image loader.
     */
    public void shareApp(Activity activity) {
        shareToAllPlatforms(
                activity,
                activity.getString(R.string.share_app_title),
                activity.getString(R.string.share_app_content),
                activity.getString(R.string.share_target_url),
                new UMImage(activity, R.drawable.logo),
                new UMImage(activity, R.drawable.share_logo_weixin));

        shareService.c().a(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        shareService.a(activity, false);
    }

	/**
	 * Called once from the constructor through initSdk, against the shareService created just
	 * before.
	 */
	private void setupSdk(Activity activity) {
        shareService.c().a(new com.umeng.socialize.sso.i());
		registerSsoHandlers(activity);
		registerWeixin(activity);
	}

	private void onPause() {
	}

	private void onResume() {
	}

	private void registerWeixin(Activity activity) {
        new com.umeng.socialize.weixin.a.a(activity, WEIXIN_APP_ID, WEIXIN_APP_SECRET).i();

        com.umeng.socialize.weixin.a.a weixinHandler = new com.umeng.socialize.weixin.a.a(activity, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		weixinHandler.d(true);
		weixinHandler.i();
	}

	private void registerSsoHandlers(Activity activity) {
        new com.umeng.socialize.sso.k(activity, QQ_APP_ID, QQ_APP_KEY).i();
        new com.umeng.socialize.sso.b(activity, QQ_APP_ID, QQ_APP_KEY).i();
	}

	/**
	 * Passes an Activity result to the handler that shareService.c().a returns for requestCode;
	 * when that is null, the result is dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		com.umeng.socialize.sso.u_2 ssoHandler = shareService.c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

}
