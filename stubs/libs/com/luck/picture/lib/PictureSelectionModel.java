// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的 PictureSelectionModel（openGallery 返回的链式配置），仅含应用调用的成员
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.luck.picture.lib.engine.ImageEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 选择配置。替身没有相册界面：forResult() 相当于用户打开后直接返回，
 * 稍后在主线程以 RESULT_CANCELED、data 为 null 回调该页面的 onActivityResult（没有选中任何内容）；
 * 测试用 PictureSelector.setNextResultForTest 设过文件时，以 RESULT_OK 带回这些文件。
 */
public class PictureSelectionModel {
    private final Activity activity;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
    }

    /**
     * Every configuration method in this class ignores its argument and returns this. Engine,
     * selection mode, limits, GIF, compression, camera, crop and preview options therefore have no
     * effect, unlike PictureSelector, where they shape the album screen and its result.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean directReturn) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel cropImageWideHigh(int width, int height) {
        return this;
    }

    public void forResult(final int requestCode) {
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                deliverResult(activity, requestCode);
            }
        });
    }

    private static void deliverResult(Activity activity, int requestCode) {
        Class<?> c = activity.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
                m.setAccessible(true);
                List<LocalMedia> picked = PictureSelector.nextResult;
                PictureSelector.nextResult = null;
                if (picked == null || picked.isEmpty()) {
                    m.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    for (LocalMedia media : picked) {
                        paths.add(media.getPath());
                    }
                    // Only each item's path is returned, as a string list under this class's own
                    // extra key. PictureSelector returns the selected LocalMedia objects, so
                    // compressPath and realPath of the test items are dropped here.
                    m.invoke(activity, requestCode, Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("stub.paths", paths));
                }
                return;
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            } catch (Exception e) {
                Log.w("PictureSelectorStub", "无法回调 onActivityResult", e);
                return;
            }
        }
    }
}
