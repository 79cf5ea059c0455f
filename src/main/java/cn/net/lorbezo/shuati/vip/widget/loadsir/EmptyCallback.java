/*
 * Supplies LoadSir's empty-state screen. It inflates the empty layout, and on each attach it looks
 * up the container, icon and text views and plays a scale-in on the container. Detaching clears
 * any animation on that container.
 */
package cn.net.lorbezo.shuati.vip.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;

import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {

    private View animateView;
    private ImageView image;
    private TextView text;

    @Override protected int onCreateView() {
        return R.layout.view_empty;
    }

    @SuppressLint("CutPasteId")
    @Override public void onAttach(Context context, View view) {
        // Views are looked up again on every attach, because LoadSir can attach the same callback
        // more than once.
        animateView = view.findViewById(R.id.linear_empty);
        image = (ImageView) view.findViewById(R.id.iv_empty_icon);
        text = (TextView) view.findViewById(R.id.tv_empty_desc);

        // Both animators run together for 600 ms with deceleration, so the container grows from
        // 80% to full size.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animateView, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animateView, "scaleY", 0.8f, 1f);
        set.setDuration(600);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        set.start();
    }

    @Override public void onDetach() {
        super.onDetach();
        // animateView is still null if detach comes before any attach.
        if (animateView != null) animateView.clearAnimation();
    }

    /**
     * Returning true tells LoadSir the tap was handled here, so the registered reload listener is
     * not called.
     */
    @Override protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
