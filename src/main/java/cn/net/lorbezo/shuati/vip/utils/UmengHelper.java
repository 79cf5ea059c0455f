/*
 * Builds and sends a web-link share through the Umeng social SDK and fetches third-party account
 * info for login. Each getInstance call returns a new builder whose setters only store fields.
 * ready turns those fields into a UMWeb. share sends that UMWeb to one platform with the caller's
 * listener, or with a default one that pops an Alert. The login path does not use the builder
 * fields.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享/第三方登录封装
 * 用法：UmengHelper.getInstance(activity).setWeb(url).setThumb(img).setTitle(t).setDescription(d).ready().share(SHARE_MEDIA.WEIXIN)
 */
public class UmengHelper {

    private final Activity activity;
    private String webUrl;
    private String thumb;
    private String title;
    private String description;
    private UMWeb web;
    private UMShareListener shareListener;

    private UmengHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化友盟分享（启动时调用一次）
     */
    public static void initShare(Context context) {
        // Only obtains the UMShareAPI instance for the context; no other setup happens here.
        UMShareAPI.get(context);
    }

    public static UmengHelper getInstance(Activity activity) {
        return new UmengHelper(activity);
    }

    public UmengHelper setWeb(String url) {
        this.webUrl = url;
        return this;
    }

    public UmengHelper setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public UmengHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public UmengHelper setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * 组装分享的网页链接
     */
    public UmengHelper ready() {
        // ready takes a snapshot of the current fields; setters called afterwards do not reach the
        // share until ready runs again.
        web = new UMWeb(webUrl);
        web.setTitle(title);
        web.setDescription(description);
        // A thumbnail is attached only when thumb is non-empty.
        if (!TextUtils.isEmpty(thumb)) {
            web.setThumb(new UMImage(activity, thumb));
        }
        return this;
    }

    public UmengHelper setUMShareListener(UMShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    /**
     * 分享到指定平台；未设置监听时只提示结果
     */
    public void share(SHARE_MEDIA platform) {
        // Calling ready yourself is optional; share builds the UMWeb itself if ready has not run.
        if (web == null) {
            ready();
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener != null ? shareListener : new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        Alert.open("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        Alert.open("分享失败 " + (t == null ? "" : t.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                    }
                })
                .share();
    }

    /**
     * 第三方登录：取平台用户资料（openid、screen_name、profile_image_url 等）
     */
    public void login(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Uses the activity passed here, not the one given to getInstance; the results arrive
        // through the listener.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }
}
