/*
 * Plain data holder for share content: title, text, image and click-through link.
 */
package cn.net.lorbezo.shuati.vip.model;

public class ShareBean {

    /**
     * title：分享标题
     * content：分享内容
     * img：显示图片
     * url：点击跳转链接
     */

    public String title;
    public String content;
    public String img;
    public String url;
}
