// 替身：替代友盟分享 SDK（com.umeng.socialize） 的 SHARE_MEDIA，仅含应用调用的平台
package com.umeng.socialize.bean;

/** 分享/登录平台。 */
public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE
}
