// 替身：替代 wildma PictureSelector 2.x（com.wildma.pictureselector） 的 PictureSelector，仅含应用调用的成员；没有选图界面，不会选中任何内容
package com.wildma.pictureselector;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 选图入口。替身没有选图界面：selectPicture() 相当于用户打开后直接返回，
 * 稍后在主线程以 RESULT_CANCELED、data 为 null 回调该 Fragment 的 onActivityResult。
 */
public class PictureSelector {
    public static final int SELECT_REQUEST_CODE = 0x15;
    public static final String PICTURE_RESULT = "picture_result";

    private final Fragment fragment;
    private final int requestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    @SuppressWarnings("deprecation")
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        // All five crop arguments are ignored here, since nothing is ever picked or cropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }
}
