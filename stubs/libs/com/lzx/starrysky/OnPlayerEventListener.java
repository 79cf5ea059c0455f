// 替身：替代 StarrySky 2.x（com.lzx.starrysky）的播放状态监听接口，仅含应用调用的成员
package com.lzx.starrysky;

import com.lzx.starrysky.manager.PlaybackStage;

/** 播放状态变化回调（主线程）。 */
public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
