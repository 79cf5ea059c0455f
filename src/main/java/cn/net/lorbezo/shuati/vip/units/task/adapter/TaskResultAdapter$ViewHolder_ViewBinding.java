/*
 * Binds each view field of a TaskResultAdapter.ViewHolder to its view in an item layout and later
 * clears those fields again. The constructor looks up every id under the source view with
 * ButterKnife's Utils.findRequiredViewAsType, which throws if a view is absent or of another type,
 * and the quoted field name is used in that error message. unbind may run only once per binding:
 * it clears the stored target before nulling the views, so a second call finds null and throws
 * IllegalStateException.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.GridViewForScrollView;
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout;

public class TaskResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private TaskResultAdapter.ViewHolder target;

  @UiThread
  public TaskResultAdapter$ViewHolder_ViewBinding(TaskResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so the item layout must hold a view of that
    // type under every id below.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridViewForScrollView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.relativeVideo = Utils.findRequiredViewAsType(source, R.id.relative_video, "field 'relativeVideo'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    // This field is the ShadowLayout with id parent inside the item, not the ViewGroup that was
    // passed to the holder's constructor.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ShadowLayout.class);
    target.btnAudioPlay = Utils.findRequiredViewAsType(source, R.id.btn_audio_play, "field 'btnAudioPlay'", ImageView.class);
    target.seekBarAudio = Utils.findRequiredViewAsType(source, R.id.seek_bar_audio, "field 'seekBarAudio'", SeekBar.class);
    target.tvAudioPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_play_time, "field 'tvAudioPlayTime'", TextView.class);
    target.tvAudioTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_total_time, "field 'tvAudioTotalTime'", TextView.class);
    target.frameAudio = Utils.findRequiredViewAsType(source, R.id.frame_audio, "field 'frameAudio'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and the field cleared first, so the binding itself drops
    // the holder even as the holder's view fields are nulled below.
    TaskResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the holder outlive its views without keeping them in memory;
    // using the fields afterwards gives null.
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvPublishTime = null;
    target.tvContent = null;
    target.gridView = null;
    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    target.relativeVideo = null;
    target.ivLike = null;
    target.tvLikeNumber = null;
    target.linearLike = null;
    target.parent = null;
    target.btnAudioPlay = null;
    target.seekBarAudio = null;
    target.tvAudioPlayTime = null;
    target.tvAudioTotalTime = null;
    target.frameAudio = null;
  }
}
