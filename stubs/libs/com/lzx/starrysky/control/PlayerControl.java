// 替身：替代 StarrySky 2.x（com.lzx.starrysky.control）的播放控制 PlayerControl，用 android.media.MediaPlayer 真实播放，仅含应用调用的成员
package com.lzx.starrysky.control;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放控制：维护播放列表，用 MediaPlayer 播放当前歌曲，并在主线程把状态变化
 * （IDEA/SWITCH/BUFFERING/PLAYING/PAUSE/ERROR）通知给按 tag 登记的监听者。
 * 重复模式：100 顺序播放，200 单曲；第二个参数为是否循环。
 */
public class PlayerControl {
    private static final String TAG = "StarrySkyStub";
    /** 顺序播放 */
    public static final int REPEAT_MODE_NONE = 100;
    /** 单曲 */
    public static final int REPEAT_MODE_ONE = 200;

    private final Application app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SongInfo> playlist = new ArrayList<>();
    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();

    private SongInfo current;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeek;
    private int bufferedPercent;
    private boolean localSource;
    private String stage = PlaybackStage.IDEA;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean loop;

    public PlayerControl(Application app) {
        this.app = app;
    }

    // ---------------- 监听 ----------------

    /** 按 tag 登记监听者；同一 tag 再次登记时替换旧的。 */
    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.put(tag == null ? String.valueOf(listener.hashCode()) : tag, listener);
        }
    }

    // ---------------- 播放列表 ----------------

    public void addSongInfo(SongInfo info) {
        if (info == null) {
            return;
        }
        synchronized (playlist) {
            int idx = indexOf(info.getSongId());
            if (idx >= 0) {
                playlist.set(idx, info);
            } else {
                playlist.add(info);
            }
        }
    }

    public void removeSongInfo(String songId) {
        synchronized (playlist) {
            int idx = indexOf(songId);
            if (idx >= 0) {
                playlist.remove(idx);
            }
        }
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    // ---------------- 控制 ----------------

    /** 准备（不播放）；准备好后状态为 PAUSE，可用 restoreMusic() 开始。 */
    public void prepareById(String songId) {
        SongInfo song = find(songId);
        if (song == null) {
            Log.w(TAG, "prepareById: 播放列表中没有 " + songId);
            return;
        }
        preparePlayer(song, false, 0);
    }

    public void playMusicById(String songId) {
        SongInfo song = find(songId);
        if (song == null) {
            Log.w(TAG, "playMusicById: 播放列表中没有 " + songId);
            return;
        }
        preparePlayer(song, true, 0);
    }

    public void pauseMusic() {
        if (player == null) {
            return;
        }
        if (prepared) {
            if (safeIsPlaying()) {
                player.pause();
                emit(PlaybackStage.PAUSE);
            }
        } else if (playWhenReady) {
            playWhenReady = false;
            emit(PlaybackStage.PAUSE);
        }
    }

    public void restoreMusic() {
        if (player == null || !PlaybackStage.PAUSE.equals(stage)) {
            return;
        }
        if (prepared) {
            player.start();
            emit(PlaybackStage.PLAYING);
        } else {
            playWhenReady = true;
        }
    }

    public void stopMusic() {
        boolean had = player != null;
        releasePlayer();
        if (had && !PlaybackStage.IDEA.equals(stage)) {
            emit(PlaybackStage.IDEA);
        }
    }

    /** 跳转；若处于空闲（已结束/已停止）且有当前歌曲，则从该位置重新播放。 */
    public void seekTo(long pos) {
        if (player != null && prepared) {
            player.seekTo((int) pos);
            if (PlaybackStage.IDEA.equals(stage)) {
                player.start();
                emit(PlaybackStage.PLAYING);
            }
        } else if (player != null) {
            pendingSeek = pos;
        } else if (current != null) {
            preparePlayer(current, true, pos);
        }
    }

    public void setRepeatMode(int mode, boolean isLoop) {
        this.repeatMode = mode;
        this.loop = isLoop;
        if (player != null) {
            player.setLooping(mode == REPEAT_MODE_ONE && isLoop);
        }
    }

    // ---------------- 查询 ----------------

    public boolean isPlaying() {
        return PlaybackStage.PLAYING.equals(stage);
    }

    public boolean isPaused() {
        return PlaybackStage.PAUSE.equals(stage);
    }

    public boolean isIdea() {
        return PlaybackStage.IDEA.equals(stage);
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isCurrent(songId) && isPlaying();
    }

    public boolean isCurrMusicIsPaused(String songId) {
        return isCurrent(songId) && isPaused();
    }

    public long getPlayingPosition() {
        if (player == null || !prepared) {
            return 0;
        }
        try {
            return Math.max(0, player.getCurrentPosition());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        if (player == null || !prepared) {
            return 0;
        }
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getBufferedPosition() {
        long duration = getDuration();
        if (localSource) {
            return duration;
        }
        return duration * bufferedPercent / 100;
    }

    // ---------------- 内部 ----------------

    private void preparePlayer(SongInfo song, boolean play, long startPos) {
        releasePlayer();
        boolean switched = current == null || !TextUtils.equals(current.getSongId(), song.getSongId());
        current = song;
        if (switched) {
            emit(PlaybackStage.SWITCH);
        }
        String url = song.getSongUrl();
        if (TextUtils.isEmpty(url)) {
            emit(PlaybackStage.ERROR);
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        playWhenReady = play;
        pendingSeek = startPos;
        bufferedPercent = 0;
        localSource = !(url.startsWith("http://") || url.startsWith("https://"));
        mp.setLooping(repeatMode == REPEAT_MODE_ONE && loop);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                prepared = true;
                if (pendingSeek > 0) {
                    m.seekTo((int) pendingSeek);
                }
                pendingSeek = 0;
                if (playWhenReady) {
                    m.start();
                    emit(PlaybackStage.PLAYING);
                } else {
                    emit(PlaybackStage.PAUSE);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (m == player) {
                    onSongCompleted();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (m == player) {
                    Log.w(TAG, "播放出错 what=" + what + " extra=" + extra);
                    releasePlayer();
                    emit(PlaybackStage.ERROR);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                bufferedPercent = percent;
            }
        });
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            if (url.startsWith("content:") && app != null) {
                mp.setDataSource(app, Uri.parse(url));
            } else {
                mp.setDataSource(url);
            }
            emit(PlaybackStage.BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "无法准备音频 " + url, e);
            releasePlayer();
            emit(PlaybackStage.ERROR);
        }
    }

    private void onSongCompleted() {
        if (repeatMode != REPEAT_MODE_ONE) {
            SongInfo next = null;
            synchronized (playlist) {
                int idx = current == null ? -1 : indexOf(current.getSongId());
                if (idx >= 0 && idx + 1 < playlist.size()) {
                    next = playlist.get(idx + 1);
                } else if (loop && !playlist.isEmpty()) {
                    next = playlist.get(0);
                }
            }
            if (next != null) {
                preparePlayer(next, true, 0);
                return;
            }
        }
        emit(PlaybackStage.IDEA);
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        playWhenReady = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
    }

    private boolean safeIsPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private boolean isCurrent(String songId) {
        return current != null && TextUtils.equals(current.getSongId(), songId);
    }

    private SongInfo find(String songId) {
        synchronized (playlist) {
            int idx = indexOf(songId);
            return idx >= 0 ? playlist.get(idx) : null;
        }
    }

    private int indexOf(String songId) {
        for (int i = 0; i < playlist.size(); i++) {
            if (TextUtils.equals(playlist.get(i).getSongId(), songId)) {
                return i;
            }
        }
        return -1;
    }

    private void emit(final String newStage) {
        stage = newStage;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(newStage);
                }
            });
            return;
        }
        notifyListeners(newStage);
    }

    private void notifyListeners(String s) {
        List<OnPlayerEventListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        PlaybackStage ps = new PlaybackStage(s);
        for (OnPlayerEventListener l : copy) {
            l.onPlaybackStageChange(ps);
        }
    }
}
