// 替身：替代 StarrySky 2.x（com.lzx.starrysky.manager）的 PlaybackStage，仅含应用调用的成员
package com.lzx.starrysky.manager;

/** 播放阶段；getStage() 取值为下列常量字符串。 */
public class PlaybackStage {
    public static final String IDEA = "IDEA";
    public static final String PLAYING = "PLAYING";
    public static final String SWITCH = "SWITCH";
    public static final String PAUSE = "PAUSE";
    public static final String BUFFERING = "BUFFERING";
    public static final String ERROR = "ERROR";

    private final String stage;

    public PlaybackStage(String stage) {
        this.stage = stage;
    }

    public String getStage() {
        return stage;
    }

    @Override
    public String toString() {
        return stage;
    }
}
