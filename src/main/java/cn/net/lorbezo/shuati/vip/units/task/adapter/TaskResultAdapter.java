/*
 * Lists task result posts, each with avatar, name, time, text, an image grid, a video cover, an
 * audio player and a like button, and ties the audio to the StarrySky player. addAll registers
 * every item that has a voice URL as a SongInfo keyed by the item id. A player event listener
 * starts or stops a one-second progress timer and refreshes rows on state changes; the timer task
 * writes position, duration and buffered amount into the matching item, and setData turns those
 * fields into the seek bar and play time. Like and video taps are passed to OnItemHandleListener
 * with the row's data position.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.task.model.TaskResultBean;
import cn.net.lorbezo.shuati.vip.units.task.util.MediaUtils;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;
import cn.net.lorbezo.shuati.vip.widget.GridViewForScrollView;
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse;
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout;
import cn.net.lorbezo.shuati.vip.widget.player.AudioPlayerHelper;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.lzx.starrysky.utils.TimerTaskManager;

import java.util.Collection;

public class TaskResultAdapter extends RecyclerArrayAdapter<TaskResultBean> {
    private Activity activity;
    /**
     * Optional callback for like and video taps; may be null, and each use checks for that first.
     */
    public OnItemHandleListener onItemHandleListener;
    /**
     * Drives the periodic progress updates; its task is set at the end of the constructor and
     * detached by removeTimerTask.
     */
    private TimerTaskManager timerTask;

    public TaskResultAdapter(Activity context) {
        super(context);
        activity = context;
        timerTask = new TimerTaskManager();

        // Registered under the tag "adapter". ERROR only stops the timer; PLAYING starts it and
        // PAUSE stops it, and both refresh every row so the play/stop icons follow the player;
        // IDEA also pauses the player before refreshing.
        StarrySky.with().addPlayerEventListener(playerStage -> {
            String stage = playerStage.getStage();
            switch (stage) {
                case PlaybackStage.ERROR:
                    timerTask.stopToUpdateProgress();
                    break;
                case PlaybackStage.PLAYING:
                    // Progress is sampled every 1000 ms while playing.
                    timerTask.startToUpdateProgress(1000);
                    notifyDataSetChanged();
                    break;
                case PlaybackStage.PAUSE:
                    timerTask.stopToUpdateProgress();
                    notifyDataSetChanged();
                    break;
                case PlaybackStage.IDEA:
                    timerTask.stopToUpdateProgress();
                    StarrySky.with().pauseMusic();
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }, "adapter");

        // Each tick reads the player's position, duration and buffered amount, cast from long to
        // int, then finds the first item whose id equals the playing song id. For example, if item
        // 3 has id "a" and song "a" is playing, only item 3's three fields are set and only row 3
        // is refreshed; with no current song nothing changes.
        timerTask.setUpdateProgressTask(() -> {
            int position = (int) StarrySky.with().getPlayingPosition();
            int duration = (int) StarrySky.with().getDuration();
            int buffered = (int) StarrySky.with().getBufferedPosition();
            SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
            if (songInfo != null) {
                for (int i = 0; i < getCount(); i++) {
                    if (TextUtils.equals(getItem(i).id, songInfo.getSongId())) {
                        getItem(i).position = position;
                        getItem(i).duration = duration;
                        getItem(i).buffered = buffered;
                        notifyItemChanged(i);
                        Log.e("loper77", "i->" + i + ";getItem(i).id->" + getItem(i).id + ";songInfo.getSongId()->+" + songInfo.getSongId() + ";position->" + position);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Before the items reach the list, each one with a non-empty voice gets a SongInfo whose id is
     * the item id and whose URL is the voice. Any song already registered under that id is removed
     * first, so adding the same item again does not leave a second entry in the player.
     */
    @Override
    public void addAll(Collection<? extends TaskResultBean> collection) {
        for (int i = 0; i < collection.size(); i++) {
            // The collection has no index access, so element i is read from an array copy.
            TaskResultBean resultBean = (TaskResultBean) collection.toArray()[i];
            if (!TextUtils.isEmpty(resultBean.voice)) {
                resultBean.songInfo = new SongInfo();
                resultBean.songInfo.setSongId(resultBean.id);
                resultBean.songInfo.setSongUrl(resultBean.voice);
                // The tag is the index within this batch only; it restarts at 0 on every addAll
                // call.
                resultBean.songInfo.setTag(i);
                StarrySky.with().removeSongInfo(resultBean.id);
                StarrySky.with().addSongInfo(resultBean.songInfo);
            }
        }
        // Called after the songs are set up, so rows bound from these items already find their
        // songInfo.
        super.addAll(collection);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Non-static inner class, so click handlers can reach the adapter's onItemHandleListener.
     */
    class ViewHolder extends BaseViewHolder<TaskResultBean> {

        @BindView(R.id.iv_user_avatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_publish_time)
        TextView tvPublishTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gridView)
        GridViewForScrollView gridView;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;
        @BindView(R.id.relative_video)
        RelativeLayout relativeVideo;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_number)
        TextView tvLikeNumber;
        @BindView(R.id.linear_like)
        LinearLayout linearLike;
        @BindView(R.id.parent)
        ShadowLayout parent;
        @BindView(R.id.btn_audio_play)
        ImageView btnAudioPlay;
        @BindView(R.id.seek_bar_audio)
        SeekBar seekBarAudio;
        @BindView(R.id.tv_audio_play_time)
        TextView tvAudioPlayTime;
        @BindView(R.id.tv_audio_total_time)
        TextView tvAudioTotalTime;
        @BindView(R.id.frame_audio)
        FrameLayout frameAudio;

        /**
         * Replaced by a new grid adapter on every bind.
         */
        private ImageGridAdapter adapter;
        /**
         * The item most recently bound; the async video thumbnail callback compares against it so
         * a recycled holder does not show another item's cover.
         */
        private TaskResultBean boundData;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task_result);
            ButterKnife.bind(this, itemView);

            // The progress drawable must be a LayerDrawable with at least three layers; they are
            // tinted in index order with a translucent black, the primary colour at 0.25, and the
            // full primary colour. SRC mode replaces each layer's own colour.
            LayerDrawable layerDrawable = (LayerDrawable) seekBarAudio.getProgressDrawable();
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            seekBarAudio.getThumb().setColorFilter(Theme.instance().color(R.color.common333), PorterDuff.Mode.SRC);
            seekBarAudio.invalidate();
        }

        @Override
        public void setData(TaskResultBean data) {
            boundData = data;
            ImageLoad.loadCircle(getContext(), ivUserAvatar, data.portrait);
            tvUserName.setText(data.nickname);
            tvPublishTime.setText(data.time);
            tvContent.setText(data.content);
            tvLikeNumber.setText(data.praise + "");

            // The maximum is set before the progress because a SeekBar clamps progress to its
            // current max: with an old max of 100, a position of 3000 would otherwise show as 100.
            if(seekBarAudio.getMax() != data.duration){
                seekBarAudio.setMax(data.duration);
            }
            seekBarAudio.setProgress(data.position);
            seekBarAudio.setSecondaryProgress(data.buffered);
            tvAudioPlayTime.setText(AudioPlayerHelper.Companion.longTimeToString(data.position));

            if (data.songInfo != null) {
                // If the song has a name, that text is shown in the total-time view; otherwise
                // AudioPlayerHelper fills the view from the song.
                if (TextUtils.isEmpty(data.songInfo.getSongName())) {
                    AudioPlayerHelper.Companion.setAudioDuration(data.songInfo, tvAudioTotalTime);
                } else {
                    tvAudioTotalTime.setText(data.songInfo.getSongName());
                }

                // Stop icon while this song plays, play icon when it is paused or not current.
                // Only in the not-current case are time and progress reset, so values left from an
                // earlier playback are not shown.
                if (StarrySky.with().isCurrMusicIsPlaying(data.songInfo.getSongId())) {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop));
                } else if (StarrySky.with().isCurrMusicIsPaused(data.songInfo.getSongId())) {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                } else {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                    tvAudioPlayTime.setText("00:00");
                    seekBarAudio.setProgress(0);
                }

                // Playing pauses, paused resumes, anything else starts this item's registered song
                // by id; the constructor's listener then refreshes the rows.
                btnAudioPlay.setOnClickListener(view -> {
                    if (StarrySky.with().isCurrMusicIsPlaying(data.songInfo.getSongId())) {
                        StarrySky.with().pauseMusic();
                    } else if (StarrySky.with().isCurrMusicIsPaused(data.songInfo.getSongId())) {
                        StarrySky.with().restoreMusic();
                    } else {
                        StarrySky.with().playMusicById(data.songInfo.getSongId());
                    }
                });
            }

            // Images are shown read-only in ONLY_SHOW mode.
            adapter = new ImageGridAdapter(getContext(), gridView, ImageGridAdapter.ONLY_SHOW);
            adapter.addAllToString(data.img);
            // With no video, or a thumbnail already known, the cover is loaded directly. Otherwise
            // a frame is taken from the video asynchronously and stored in data.video_thumb, so
            // later binds skip the extraction; it is drawn only if this holder still shows the
            // same item.
            if (TextUtils.isEmpty(data.video) || data.video_thumb != null) {
                ImageLoad.load(getContext(), ivVideoCover, data.video_thumb);
            } else {
                MediaUtils.getImageForVideo(data.video, video_thumb -> {
                    data.video_thumb = video_thumb;
                    if (boundData == data) {
                        ImageLoad.load(getContext(), ivVideoCover, data.video_thumb);
                    }
                });
            }
            // Each section is hidden when its source field is empty, and the like row when the
            // item cannot be praised.
            tvContent.setVisibility(TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
            gridView.setVisibility(data.img == null || data.img.size() == 0 ? View.GONE : View.VISIBLE);
            relativeVideo.setVisibility(TextUtils.isEmpty(data.video) ? View.GONE : View.VISIBLE);
            frameAudio.setVisibility(TextUtils.isEmpty(data.voice) ? View.GONE : View.VISIBLE);
            linearLike.setVisibility(!data.canPraise() ? View.GONE : View.VISIBLE);

            // Praised items get the filled icon and the secondary colour on the count; others the
            // outline icon and grey.
            if (data.isPraise()) {
                ivLike.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_zan));
                tvLikeNumber.setTextColor(Theme.instance().color(R.color.secondary));
            } else {
                ivLike.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_un_zan));
                tvLikeNumber.setTextColor(Theme.instance().color(R.color.common999));
            }

            adapter.setOnHandleListener(new ImageGridAdapter.OnHandleListener() {
                @Override
                public void onClick(int index) {
                    // Opens the photo viewer at the tapped index over all images in this item's
                    // grid; remove and add do nothing in read-only mode.
                    PhotoBrowse.getInstance(getContext(), gridView, R.id.itemImage_image, index, adapter.getAllData()).show();
                }

                @Override
                public void onRemove(int index) {

                }

                @Override
                public void onAdd() {
                }
            });

            // Both taps report getDataPosition at click time, not at bind time.
            linearLike.setOnClickListener(view -> {
                if (null != onItemHandleListener) {
                    onItemHandleListener.onLike(getDataPosition());
                }
            });

            relativeVideo.setOnClickListener(view -> {
                if (null != onItemHandleListener) {
                    onItemHandleListener.onClickVideo(getDataPosition());
                }
            });
        }
    }

    public void setOnItemHandleListener(OnItemHandleListener onItemHandleListener) {
        this.onItemHandleListener = onItemHandleListener;
    }

    public interface OnItemHandleListener {
        void onLike(int position);

        void onClickVideo(int position);
    }

    /**
     * Detaches the progress task from the timer; the player event listener stays registered.
     */
    public void removeTimerTask() {
        timerTask.removeUpdateProgressTask();
    }
}
