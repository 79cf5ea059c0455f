// 替身：替代 IjkPlayerView 分支（com.dl7.player.media）的视频播放视图，用 android.media.MediaPlayer + TextureView 真实播放，仅含应用调用的成员
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放视图：TextureView 显示画面，上方标题栏（返回、标题），下方控制栏
 * （播放/暂停、进度、时长、全屏）。点画面切换控制栏显示。
 * 清晰度序号 0..4 对应 setVideoSource 的五个地址，缺省取第一个非空地址。
 */
public class IjkPlayerView extends FrameLayout {
    private static final String TAG = "IjkPlayerViewStub";
    private static final long PROGRESS_INTERVAL_MS = 500;

    /** 标题栏返回按钮回调。 */
    public interface BackListener {
        void back();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final ImageView ivBack;
    private final ImageView ivPlay;
    private final ImageView ivFull;
    private final TextView tvTitle;
    private final TextView tvCurrent;
    private final TextView tvTotal;
    private final TextView tvMessage;
    private final SeekBar seekBar;

    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean resumeOnReturn;
    private boolean live;
    private boolean localVideo;
    private boolean audio;
    private boolean fullscreen;
    private boolean dragging;
    private int mediaQuality = 1;
    private int pendingSeek = -1;
    private final String[] sources = new String[5];
    private int videoWidth;
    private int videoHeight;
    private int portraitHeight = Integer.MIN_VALUE;
    private BackListener backListener;
    private IMediaPlayer.OnInfoListener infoListener;

    /**
     * Only three methods are answered, all read from this view's MediaPlayer; info listeners get
     * this adapter rather than an ijkplayer instance, and the what/extra codes passed with it are
     * those of android.media.MediaPlayer.
     */
    private final IMediaPlayer mediaPlayerAdapter = new IMediaPlayer() {
        @Override
        public long getCurrentPosition() {
            return getCurPosition();
        }

        @Override
        public long getDuration() {
            return durationMs();
        }

        @Override
        public boolean isPlaying() {
            return IjkPlayerView.this.isPlaying();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setVisibility(GONE);
        addView(tvMessage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 上方标题栏
        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        ivBack = new ImageView(context);
        ivBack.setImageResource(android.R.drawable.ic_menu_revert);
        ivBack.setPadding(dp(8), dp(8), dp(8), dp(8));
        topBar.addView(ivBack, new LinearLayout.LayoutParams(dp(40), dp(40)));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // 下方控制栏
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        ivPlay = new ImageView(context);
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
        ivPlay.setPadding(dp(6), dp(6), dp(6), dp(6));
        bottomBar.addView(ivPlay, new LinearLayout.LayoutParams(dp(40), dp(40)));
        tvCurrent = new TextView(context);
        tvCurrent.setTextColor(Color.WHITE);
        tvCurrent.setText("00:00");
        bottomBar.addView(tvCurrent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tvTotal = new TextView(context);
        tvTotal.setTextColor(Color.WHITE);
        tvTotal.setText("00:00");
        bottomBar.addView(tvTotal, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ivFull = new ImageView(context);
        ivFull.setImageResource(android.R.drawable.ic_menu_crop);
        ivFull.setPadding(dp(8), dp(8), dp(8), dp(8));
        bottomBar.addView(ivFull, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    exitFullscreen();
                } else if (backListener != null) {
                    backListener.back();
                } else {
                    Activity a = activity();
                    if (a != null) {
                        a.finish();
                    }
                }
            }
        });
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pausePlayer();
                } else {
                    start();
                }
            }
        });
        ivFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    Activity a = activity();
                    if (a != null) {
                        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                    setFullscreen(true);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                if (fromUser) {
                    tvCurrent.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                dragging = false;
                seekTo(sb.getProgress());
            }
        });
        // A tap only shows or hides both bars; the library view also reads swipe gestures for
        // seeking, volume and brightness, which this stub does not.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _setControlBarVisible(topBar.getVisibility() != VISIBLE);
            }
        });
    }

    // ---------------- 配置（链式） ----------------

    public IjkPlayerView init() {
        // Nothing is set up here, unlike the library, whose init() prepares its ijkplayer; in this
        // stub the MediaPlayer is created only by the first start().
        return this;
    }

    public IjkPlayerView isLive(boolean isLive) {
        this.live = isLive;
        seekBar.setVisibility(isLive ? INVISIBLE : VISIBLE);
        tvTotal.setVisibility(isLive ? GONE : VISIBLE);
        return this;
    }

    public IjkPlayerView isLocalVideo(boolean isLocal) {
        this.localVideo = isLocal;
        return this;
    }

    public IjkPlayerView isAudio(boolean isAudio) {
        this.audio = isAudio;
        return this;
    }

    /** 清晰度序号 0..4（对应 setVideoSource 的参数位置）。 */
    public IjkPlayerView setMediaQuality(int quality) {
        this.mediaQuality = quality;
        return this;
    }

    public IjkPlayerView setThemeColor(int color) {
        ColorStateList csl = ColorStateList.valueOf(color);
        seekBar.setProgressTintList(csl);
        seekBar.setThumbTintList(csl);
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public IjkPlayerView setVideoSource(String mediaSmooth, String mediaMedium, String mediaHigh,
                                        String mediaSuper, String mediaBd) {
        sources[0] = mediaSmooth;
        sources[1] = mediaMedium;
        sources[2] = mediaHigh;
        sources[3] = mediaSuper;
        sources[4] = mediaBd;
        return this;
    }

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    // ---------------- 播放控制 ----------------

    /** 开始/继续播放；首次调用时按所选地址准备播放器。 */
    public void start() {
        playWhenReady = true;
        if (player == null) {
            openPlayer();
        } else if (prepared && !player.isPlaying()) {
            player.start();
        }
        updatePlayIcon();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /** 暂停（页面不可见或来电时）。 */
    public void onPause() {
        resumeOnReturn = playWhenReady;
        pausePlayer();
    }

    /** 页面回到前台：暂停前在播放的接着播放。 */
    public void onResume() {
        if (resumeOnReturn) {
            resumeOnReturn = false;
            start();
        }
    }

    public void reset() {
        releasePlayer();
        pendingSeek = -1;
        for (int i = 0; i < sources.length; i++) {
            sources[i] = null;
        }
        videoWidth = 0;
        videoHeight = 0;
        tvMessage.setVisibility(GONE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        tvCurrent.setText("00:00");
        tvTotal.setText("00:00");
        updatePlayIcon();
    }

    public void seekTo(int positionMs) {
        if (live) {
            return;
        }
        if (player != null && prepared) {
            player.seekTo(positionMs);
            updateProgress();
        } else {
            pendingSeek = positionMs;
        }
    }

    /** 当前播放位置（毫秒）。 */
    public int getCurPosition() {
        if (player != null && prepared) {
            try {
                return player.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return Math.max(pendingSeek, 0);
    }

    public void onDestroy() {
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }

    // ---------------- 界面 ----------------

    public void configurationChanged(Configuration newConfig) {
        setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /** 音量键：调节媒体音量并返回 true；其他键返回 false。 */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
        return true;
    }

    /** 全屏时退出全屏并返回 true；否则返回 false 交给页面处理。 */
    public boolean onBackPressed() {
        if (fullscreen) {
            exitFullscreen();
            return true;
        }
        return false;
    }

    /** 显示/隐藏上下控制栏。 */
    public void _setControlBarVisible(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
    }

    // ---------------- 内部 ----------------

    private String currentSource() {
        if (mediaQuality >= 0 && mediaQuality < sources.length && !TextUtils.isEmpty(sources[mediaQuality])) {
            return sources[mediaQuality];
        }
        for (String s : sources) {
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return null;
    }

    private void openPlayer() {
        String url = currentSource();
        if (TextUtils.isEmpty(url)) {
            playWhenReady = false;
            showMessage("没有可播放的地址");
            return;
        }
        tvMessage.setVisibility(GONE);
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(audio ? AudioAttributes.CONTENT_TYPE_MUSIC : AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mp.setScreenOnWhilePlaying(true);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                prepared = true;
                if (pendingSeek > 0) {
                    m.seekTo(pendingSeek);
                }
                pendingSeek = -1;
                if (playWhenReady) {
                    m.start();
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
                updateProgress();
                updatePlayIcon();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (m != player) {
                    return;
                }
                playWhenReady = false;
                updateProgress();
                updatePlayIcon();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                if (m == player) {
                    Log.w(TAG, "播放出错 what=" + what + " extra=" + extra);
                    releasePlayer();
                    showMessage("视频无法播放");
                    updatePlayIcon();
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                IMediaPlayer.OnInfoListener l = infoListener;
                return l != null && m == player && l.onInfo(mediaPlayerAdapter, what, extra);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                fitTexture();
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
            }
        });
        if (surface != null) {
            mp.setSurface(surface);
        }
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "无法打开 " + url, e);
            releasePlayer();
            showMessage("视频无法播放");
        }
    }

    private void pausePlayer() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        updatePlayIcon();
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        playWhenReady = false;
        handler.removeCallbacks(progressTask);
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception ignored) {
                // 已释放
            }
        }
    }

    private boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private long durationMs() {
        if (player != null && prepared) {
            try {
                return Math.max(0, player.getDuration());
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    private void updateProgress() {
        if (dragging) {
            return;
        }
        int duration = (int) durationMs();
        int position = getCurPosition();
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        tvCurrent.setText(formatTime(position));
        tvTotal.setText(formatTime(duration));
    }

    private void updatePlayIcon() {
        ivPlay.setImageResource(playWhenReady ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void showMessage(String msg) {
        tvMessage.setText(msg);
        tvMessage.setVisibility(VISIBLE);
    }

    private void setFullscreen(boolean fs) {
        if (fullscreen == fs) {
            return;
        }
        fullscreen = fs;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            if (fs) {
                portraitHeight = lp.height;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (portraitHeight != Integer.MIN_VALUE) {
                lp.height = portraitHeight;
            }
            setLayoutParams(lp);
        }
        Activity a = activity();
        if (a != null && fs) {
            a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void exitFullscreen() {
        Activity a = activity();
        if (a != null) {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setFullscreen(false);
    }

    private void fitTexture() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float scale = Math.min((float) w / videoWidth, (float) h / videoHeight);
        LayoutParams lp = new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER);
        textureView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitTexture();
            }
        });
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String formatTime(int ms) {
        int total = Math.max(ms, 0) / 1000;
        int h = total / 3600;
        int m = (total % 3600) / 60;
        int s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
