// 替身：替代 IjkPlayerView 分支（com.dl7.player）的 VideoPlayer，仅含应用调用的成员
package com.dl7.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;

import com.dl7.player.media.IjkPlayerView;

/** 全屏播放一个视频：用全屏对话框承载 IjkPlayerView（不需要在清单中登记页面）。 */
public class VideoPlayer {
    private VideoPlayer() {
    }

    public static void play(Context context, String title, String url) {
        Activity activity = findActivity(context);
        if (activity == null) {
            Log.w("VideoPlayerStub", "需要 Activity 才能播放：" + url);
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final IjkPlayerView view = new IjkPlayerView(activity);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.init().isLive(false).setTitle(title).setVideoSource(null, url, null, null, null);
        view.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                view.onDestroy();
            }
        });
        dialog.show();
        view.start();
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
