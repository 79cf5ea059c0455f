/*
 * Binds one MediaPlayer to a seek bar, a play/pause button and elapsed and total time labels; the
 * fuller constructor also wires skip-back and skip-forward buttons. A Timer fires every second
 * and, while audio plays and the bar is not pressed, posts to a Handler that copies position and
 * duration in milliseconds into the bar and labels. playUrl loads and starts a source, and
 * onPrepared sets the bar's range. stop cancels the timer and releases the player, after which it
 * cannot be restarted.
 */
package cn.net.lorbezo.shuati.vip.widget.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerHelper implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Progress and max are both in milliseconds of the current track, so a bar value can go
     * straight to seekTo.
     */
    public SeekBar skbProgress;
    private ImageView btnStart;
    private TextView tvProcess;
    private TextView tvMax;
    private ImageView back;
    private ImageView advance;
    public MediaPlayer mediaPlayer;
    /**
     * A cancelled Timer cannot be scheduled again, so the progress updates end for good once stop
     * runs.
     */
    private Timer mTimer = new Timer();

    /**
     * Wires the skip buttons. A non-null back is how clearState tells this layout from the compact
     * one.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart, ImageView back, ImageView advance, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.back = back;
        this.advance = advance;
        this.tvProcess = tvProcess;
        this.tvMax = tvMax;

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // Looping makes the track restart from the beginning when it ends.
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        // mTimerTask is a field initialiser, and those run before the constructor body, so it is
        // non-null here. The first tick fires at once.
        mTimer.schedule(mTimerTask, 0, 1000);


        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // The Handler's setProgress also triggers this callback with fromUser false, so
                // only real drags seek and timer updates don't seek back onto themselves.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }

            }
        });
        // The icon is chosen from the state before the toggle: a playing player gets the start
        // icon and is then paused.
        btnStart.setOnClickListener(view -> {
            if (isPlaying()) {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_start));
                pause();
            } else {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_pause));
                rePlay();
            }
        });
        advance.setOnClickListener(view -> {
            // Each tap skips 15 seconds; advance and back convert that to milliseconds.
            advance(15);
        });
        back.setOnClickListener(view -> {
            back(15);
        });
    }

    /**
     * Compact variant: back and advance stay null, and the start button uses its own pair of
     * icons.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.tvProcess = tvProcess;
        this.tvMax = tvMax;


        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        mTimer.schedule(mTimerTask, 0, 1000);


        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }

            }
        });
        btnStart.setOnClickListener(view -> {
            if (isPlaying()) {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                pause();
            } else {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop));
                rePlay();
            }
        });
    }

    /**
     * Resets only the views, not the player. The restored icon depends on which constructor was
     * used, detected through back being null.
     */
    public void clearState() {
        skbProgress.setProgress(0);
        if (back == null) {
            btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
        } else {
            btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_start));
        }
        tvProcess.setText("00:00");
        tvMax.setText("00:00");
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and the views are updated
     * in handleProgress. Skipping while the bar is pressed keeps the thumb from jumping under the
     * user's finger.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * new Handler() binds to the looper of the thread that builds the helper, so it must be built
     * on a looper thread (normally the main one) for these view updates to be allowed.
     */
    @SuppressLint("HandlerLeak")
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaPlayer == null)
                return;
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // getDuration can report -1 when no length is known, and the views are left unchanged
            // in that case.
            if (duration > 0) {
                skbProgress.setProgress(position);
                tvProcess.setText(longTimeToString(position));
                tvMax.setText(longTimeToString(duration));
            }

        }
    };

    /**
     * reset lets a new source be set from any prior state. prepare then blocks the calling thread
     * until the source is ready, and start begins playback; the logged timestamps measure how long
     * prepare and start take. Any failure is only printed, and the player is left unstarted.
     */
    public void playUrl(String videoUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            long s = System.currentTimeMillis();
            Log.e("P", String.valueOf(s));
            mediaPlayer.prepare();// 准备

            long x = System.currentTimeMillis();
            Log.e("S", String.valueOf(x) + " " + (x - s));
            mediaPlayer.start();
            long y = System.currentTimeMillis();
            Log.e("X", String.valueOf(y) + " " + (y - x));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes from the current position rather than restarting the track.
     */
    public void rePlay() {
        mediaPlayer.start();
    }


    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * The timer is cancelled and queued progress messages are dropped before release, so no tick
     * touches a released player. mediaPlayer then becomes null, which the timer task and handler
     * test for.
     */
    public void stop() {
        mTimer.cancel();
        handleProgress.removeMessages(0);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Offsets are in seconds: advance(15) at 42,000 ms seeks to 57,000 ms.
     */
    public void advance(int advance) {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + advance * 1000);
    }

    /**
     * back(15) at 10,000 ms passes -5,000 to seekTo, with no clamping here.
     */
    public void back(int back) {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - back * 1000);
    }

    /**
     * Sizes the bar to the track duration in milliseconds so its progress maps directly to seekTo
     * positions, fills both labels, then pauses.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("mediaPlayer", "onPrepared");
        skbProgress.setMax(mp.getDuration());
        skbProgress.setProgress(mp.getCurrentPosition());
        tvProcess.setText(longTimeToString(mp.getCurrentPosition()));
        tvMax.setText(longTimeToString(mp.getDuration()));
        mp.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");

    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        // Shows buffering as the bar's secondary progress.
        skbProgress.setSecondaryProgress(bufferingProgress);
        int currentProgress = skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
    }

    /**
     * Converts milliseconds to mm:ss, dropping the part below a whole second. For example, 125,400
     * ms gives i = 125 and prints 02:05, and 42,000 ms prints 00:42; anything under one second, or
     * negative, prints 00:00. Minutes are not capped, so 6,000 s prints 100:00.
     */
    private static String longTimeToString(long time) {
        long i = time / 1000;
        if (i <= 0) {
            return "00:00";
        } else if (i < 60) {
            return String.format(Locale.getDefault(), "00:%02d", i % 60);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", i / 60, i % 60);
        }

    }
}
