/*
 * Record for one pending download parsed from cached JSON, ordered by cached amount with the
 * largest first.
 */
package cn.net.lorbezo.shuati.vip.units.download_downloading.model;

public class DownLoadingBean implements Comparable<DownLoadingBean> {
    public String time;//下载时间
    public String url;//地址

    public String title;//标题
    public String type;//下载类型
    public String id;//课程id
    public String folder;//分级目录
    public int size;//总大小
    public int cache = 0;//已缓存大小
    public int group;
    public boolean check;//是否选中
    public int totalCount = 0;
    public String m3u8;//连接
    public String status = "pause";//下载状态
    public String dirPath;
    public String DownPath;
    public String courseNo;//课程序号

    /**
     * With this.cache 50 and o.cache 20 the result is 20 - 50 = -30, so the 50 record sorts first.
     */
    @Override
    public int compareTo(DownLoadingBean o) {
        return o.cache - this.cache;
    }
}
