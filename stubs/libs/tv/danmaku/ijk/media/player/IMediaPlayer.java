// 替身：替代 ijkplayer（tv.danmaku.ijk.media.player）的 IMediaPlayer 接口，仅含应用调用的成员
package tv.danmaku.ijk.media.player;

/** 播放器接口；信息码与 android.media.MediaPlayer 相同。 */
public interface IMediaPlayer {
    /** 首帧开始渲染。 */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    /** 播放信息回调。 */
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
