/*
 * Groups the VCacheBean records returned by DownloadModule's getAllCompleteTask2VCache under their
 * product, and resolves the page texts from stored configuration with fallbacks. load must run
 * before downloadCourses is read. getDownloadCourse searches that list and otherwise builds a
 * group with no videos, so it never returns null.
 */
package cn.net.lorbezo.shuati.vip.units.mydownload.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.download.model.DownloadModule;
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的缓存：已缓存完成的视频按课程分组
 */
public class DownloadViewModel extends ApiStructure {
    // 缓存课程列表页
    public String title;
    public String menu;
    // 课程缓存详情页
    public String detailTitle;
    public String detailMenu;

    // 有已缓存视频的课程，每个课程的 cacheVideos 为其已缓存视频
    public List<ProductBean> downloadCourses;

    @Override
    public void load() {
        title = text("u.mydownload.topbar.title", "我的缓存");
        menu = text("u.mydownload.topbar.right.text", "正在缓存");
        detailTitle = text("u.mydownload.detail.topbar.title", "缓存详情");
        // The detail menu falls back to the menu resolved just above, so this line must stay after
        // it.
        detailMenu = text("u.mydownload.detail.topbar.right.text", menu);

        // LinkedHashMap keeps products in first-seen order: videos of products B, A, B give [B
        // with 2 videos, A with 1].
        Map<String, ProductBean> courses = new LinkedHashMap<>();
        for (VCacheBean video : DownloadModule.getInstance().getAllCompleteTask2VCache()) {
            // Records without a product number belong to no group and are skipped.
            if (video == null || TextUtils.isEmpty(video.productNo)) {
                continue;
            }
            ProductBean course = courses.get(video.productNo);
            if (course == null) {
                course = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + video.productNo), ProductBean.class);
                if (course == null) {
                    // 商品信息已不在本地，只保留编号
                    course = new ProductBean();
                    course.no = video.productNo;
                }
                // The video list is replaced with a fresh one, so anything parsed into cacheVideos
                // from stored product data is dropped.
                course.cacheVideos = new ArrayList<>();
                courses.put(video.productNo, course);
            }
            course.cacheVideos.add(video);
        }
        downloadCourses = new ArrayList<>(courses.values());
    }

    /**
     * 缓存课程（先调用 load）；没有缓存时返回不含视频的课程
     */
    public ProductBean getDownloadCourse(String no) {
        if (downloadCourses != null) {
            for (ProductBean course : downloadCourses) {
                if (TextUtils.equals(course.no, no)) {
                    return course;
                }
            }
        }
        // The fallback group is not added to downloadCourses, so each call for a product without
        // downloads parses it again.
        ProductBean course = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + no), ProductBean.class);
        if (course == null) {
            course = new ProductBean();
            course.no = no;
        }
        course.cacheVideos = new ArrayList<>();
        return course;
    }

    private static String text(String path, String def) {
        String value = Pdu.dp.get(path);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
