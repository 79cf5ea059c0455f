/*
 * Resource inside a product, such as live, video, audio, e-book, practice or exam, which may hold
 * a child tree. buildDesc formats a description by type. buildRecord fills done, wrong and
 * consolidate from progress records read through Pdu.dp and sums them upward.
 */
package cn.net.lorbezo.shuati.vip.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductSourceBean implements Serializable {

    public static final String LIVE = "live";
    public static final String VOD = "vod";
    public static final String VOICE = "voice";
    public static final String EBOOK = "ebook";
    public static final String PRACTICE = "practice";
    public static final String EXAM = "exam";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public String name;
    public String type;
    public String no;
    public String size;
    public String time;
    public String progress;
    public String url;
    public String number;// 试卷类型为题量
    public int mode;
    public int is_free;
    public int wrong;// 错题量
    public int done;// 已做题目
    public int consolidate;// 巩固
    public String live_status;
    public List<ProductSourceBean> child;
    public int download;
    public int group;// 是不是分组(0 单个资源,1 分组资源)

    /**
     * 是否展示详细参数（false基础模式，true拓展模式）
     *
     * @return 描述
     */
    public String buildDesc(boolean showAdvenceModel) {
        // type must be non-null; unknown types fall through to "".
        switch (type) {
            case ProductSourceBean.LIVE:// 直播
                return "直播时间:" + time;
            case ProductSourceBean.EBOOK:// 电子书,
                return "";
            case ProductSourceBean.VOD:// 视频,
                // Advanced mode adds progress after size and duration.
                if (showAdvenceModel) {
                    return "大小:" + size + "    时长:" + time + "    进度:" + progress;
                } else {
                    return "大小:" + size + "    时长:" + time;
                }
            case ProductSourceBean.VOICE:// 音频
                return "";
            case ProductSourceBean.PRACTICE:// 题集,
                // Practice shows the detailed counts only in advanced mode with a non-zero mode.
                if (!showAdvenceModel || mode == 0) {
                    return "总题量:" + number;
                } else {
                    return "总题量:" + number + "    已练:" + done + "    错题:" + wrong + "    已巩固:" + consolidate;
                }
            case ProductSourceBean.EXAM:// 套卷卷,
                return "总题量:" + number;
        }
        return "";
    }

    /**
     * 根据来源id，构建当前试卷的下级所有下级
     */
    public void buildRecord(String sourceId, ProductSourceBean productSourceBean) {
        // Counts are reset first, so a leaf with no stored record stays at 0 and a rebuild never
        // adds onto old totals.
        productSourceBean.done = 0;
        productSourceBean.wrong = 0;
        productSourceBean.consolidate = 0;
        // A node with children takes only its children's sums and never reads its own record.
        if (productSourceBean.child != null && productSourceBean.child.size() > 0) {
            for (ProductSourceBean i : productSourceBean.child) {
                buildRecord(sourceId, i);
                productSourceBean.done += i.done;
                productSourceBean.wrong += i.wrong;
                productSourceBean.consolidate += i.consolidate;
            }
        } else {
            // Leaf records are keyed by source id and the leaf's no, e.g. source "s1" and no "7"
            // read "p.user.progress.qv.s1_7".
            JSONObject object = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + sourceId + "_" + productSourceBean.no));
            if (object != null) {
                // If a record lacks one of these keys, unboxing the null Integer throws.
                productSourceBean.done = object.getInteger("exercise");
                productSourceBean.wrong = object.getInteger("wrong");
                productSourceBean.consolidate = object.getInteger("consolidate");
            }
        }
    }


}
