/*
 * Plain data holder pairing a name and text with an image URL wrapper and a Tencent IM element
 * type.
 */
package cn.net.lorbezo.shuati.vip.units.study.model;

import com.tencent.imsdk.TIMElemType;

public class ChatRoomBean {
    public String name;
    public String text;
    public Image image;
    public TIMElemType type;

    public static class Image {

        public String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
