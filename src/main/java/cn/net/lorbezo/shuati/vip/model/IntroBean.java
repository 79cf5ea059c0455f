package cn.net.lorbezo.shuati.vip.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 商品介绍标签页：{name, url} 或 {name, html:{head, body_content}}，由 WebFragment 显示
 */
public class IntroBean implements Serializable {

    public String name;// 标签页名称
    public String url;// 网页地址
    public Html html;// 富文本内容，套用 c.other.html 模板

    public static class Html implements Serializable {
        public String head;
        public String body_content;
    }

    /**
     * 是否以网页地址显示
     */
    public boolean isUrl() {
        return !TextUtils.isEmpty(url);
    }
}
