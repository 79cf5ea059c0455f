/*
 * Describes one cacheable video item, with optional children, and maps it to a storage path built
 * from productNo, type and no under Config.VIDEO_DOWNLOAD_PATH.
 */
package cn.net.lorbezo.shuati.vip.units.download.model;

import cn.net.lorbezo.shuati.vip.Config;

import java.io.Serializable;
import java.util.List;

public class VCacheBean implements Serializable {

    public String no = "";
    public String name;
    public String url;
    public String size;
    public String time;
    public String type;
    public String productNo;

    public List<VCacheBean> child;

    public String m3u8;
    public int group;
    public boolean check;

    public String getCacheFolder() {
        return Config.VIDEO_DOWNLOAD_PATH + productNo + "/" + type + "/" + no + "/";
    }

    public String getCachePath() {
        String basePath = getCacheFolder();
        // url must contain a slash; the kept part starts at the last slash, so a url ending in
        // "/v.mp4" adds "/v.mp4" to the folder.
        return basePath + url.substring( url.lastIndexOf("/") );
    }

}
