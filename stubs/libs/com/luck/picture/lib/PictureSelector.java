// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的入口 PictureSelector，仅含应用调用的成员；没有相册界面，不会选中任何内容
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** 图片/视频选择器入口。 */
public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** 测试可设下一次打开时“选中”的文件（只用一次）；不设时打开即返回未选择 */
    static List<LocalMedia> nextResult;

    public static void setNextResultForTest(List<LocalMedia> media) {
        nextResult = media;
    }

    /** 取选择结果：测试设过的文件随结果 Intent 带回，否则为空列表。 */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Reads only a string path list; PictureSelector reads parcelable LocalMedia items from
        // the result Intent.
        List<LocalMedia> list = new ArrayList<>();
        if (data != null && data.getStringArrayListExtra("stub.paths") != null) {
            for (String path : data.getStringArrayListExtra("stub.paths")) {
                list.add(new LocalMedia(path));
            }
        }
        return list;
    }
}
