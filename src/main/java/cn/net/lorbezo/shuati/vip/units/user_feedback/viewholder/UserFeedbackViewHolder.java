/*
 * Shows one feedback contact row: an icon, a label, a value and an optional action button whose
 * behaviour depends on the row's type string. setData stores the bound FeedbackBtnBean, loads and
 * tints the icon asynchronously, and sets the button's visibility and text per type. The button's
 * listener is created once in the constructor and reads the stored bean at click time. It then
 * opens a QQ chat, joins a QQ group, or opens the dialer.
 */
package cn.net.lorbezo.shuati.vip.units.user_feedback.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.units.user_feedback.model.FeedbackBtnBean;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserFeedbackViewHolder extends BaseViewHolder<FeedbackBtnBean> {
  private ImageView ivIcon;
  private TextView tvTitle;
  private TextView tvSubtitle;
  private StateButton btn;
  private LinearLayout itemFeedbackBtn;

  /**
   * Holds the bean most recently passed to setData; the click listener and the icon callback both
   * compare against or read this field.
   */
  private FeedbackBtnBean data;

  public UserFeedbackViewHolder(ViewGroup parent) {
    super(parent, R.layout.item_feedback_btn);
    this.ivIcon = $(R.id.iv_icon);
    this.tvTitle = $(R.id.tv_title);
    this.tvSubtitle = $(R.id.tv_subtitle);
    this.btn = $(R.id.btn);
    this.itemFeedbackBtn = $(R.id.item_feedback_btn);

    this.itemFeedbackBtn.setBackgroundColor(Style.white1);
    this.tvTitle.setTextColor(Style.gray2);
    this.tvSubtitle.setTextColor(Style.gray1);
    this.tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
    this.tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
    this.btn.setTextSize(SkbApp.style.fontsize(30, false));
    this.btn.setStateStrokeColor(Style.gray2, Style.gray2, Style.gray2);
    this.btn.setStateTextColor(Style.gray2, Style.gray2, Style.gray2);
    this.btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The types "weixin" and "mail" have no case here; setData makes the button invisible for
        // them, so it never receives their clicks.
        switch (data.type) {
          case "qq":
            // The bean's value is used as the chat peer number in the QQ chat URI.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data.value;
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            break;
          case "qq_group":
            // Group joins use the nested data.data.androidkey, not the displayed value.
            joinQQGroup(data.data.androidkey);
            break;
          case "tel":
            callPhone(data.value);
            break;
        }
      }
    });
  }

  @Override
  public void setData(FeedbackBtnBean data) {
    super.setData(data);
    this.data = data;
    String iconUrl = SkbApp.style.iconStr(data.icon);

    // Load as bitmap so the icon can be tinted before display
    Glide.with(ivIcon.getContext())
      .asBitmap()
      .load(iconUrl)
      .into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
          // Guards against recycling: if the holder was bound to bean A, then rebound to B before
          // A's icon arrived, data is B and A's bitmap is dropped.
          if (UserFeedbackViewHolder.this.data != data) {
            return;
          }
          Drawable drawable = DrawableUtil.bitmap2drawable(resource);
          Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);

          ivIcon.setImageDrawable(tint_drawable);
        }
      });

    this.tvTitle.setText(data.label);
    this.tvSubtitle.setText(data.value);
    // A type not listed leaves the button's previous visibility and text, which may come from an
    // earlier bean on a recycled holder.
    switch (data.type) {
      case "qq":
        this.btn.setVisibility(View.VISIBLE);
        this.btn.setText(data.btn);
        break;
      case "qq_group":
        this.btn.setVisibility(View.VISIBLE);
        this.btn.setText(data.btn);
        break;
      case "weixin":
        // INVISIBLE keeps the button's space, so rows line up whether or not the button shows.
        this.btn.setVisibility(View.INVISIBLE);
        break;
      case "tel":
        this.btn.setVisibility(View.VISIBLE);
        this.btn.setText(data.btn);
        break;
      case "mail":
        this.btn.setVisibility(View.INVISIBLE);
        break;
    }
  }

  /**
   * Returns true when the launch succeeds; if no activity handles the URI, startActivity throws,
   * an alert is shown and false is returned.
   */
  public boolean joinQQGroup(String key) {
    Intent intent = new Intent();
    // The key is appended as-is to an already percent-encoded inner URL.
    intent.setData(Uri
      .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
        + key));
    try {
      getContext().startActivity(intent);
      return true;
    } catch (Exception e) {
      Alert.open("未安装手Q或安装的版本不支持");
      return false;
    }
  }

  public void callPhone(String phoneNum) {
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    Uri data = Uri.parse("tel:" + phoneNum);
    intent.setData(data);
    getContext().startActivity(intent);
  }
}
