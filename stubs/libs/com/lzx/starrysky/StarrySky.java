// 替身：替代 StarrySky 2.x 音乐播放器（com.lzx.starrysky）的入口类，仅含应用调用的成员
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.control.PlayerControl;

/** 入口：init(app).apply() 初始化，with() 取得播放控制（基于 android.media.MediaPlayer）。 */
public class StarrySky {
    private static Application application;
    private static PlayerControl control;

    private StarrySky() {
    }

    public static Builder init(Application app) {
        return new Builder(app);
    }

    public static synchronized PlayerControl with() {
        if (control == null) {
            control = new PlayerControl(application);
        }
        return control;
    }

    /** init() 返回的配置对象，apply() 生效。 */
    public static class Builder {
        private final Application app;

        Builder(Application app) {
            this.app = app;
        }

        public void apply() {
            synchronized (StarrySky.class) {
                application = app;
                if (control == null) {
                    control = new PlayerControl(app);
                }
            }
        }
    }
}
