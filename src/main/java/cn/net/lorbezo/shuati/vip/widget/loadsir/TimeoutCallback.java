/*
 * Supplies LoadSir's timeout screen with a retry button, and plays a 600 ms scale-in on its icon
 * each time it attaches. The reload listener is a private field of LoadSir's Callback, so the
 * button handler reads it by reflection through get and calls it directly. Taps elsewhere on the
 * screen are swallowed by onReloadEvent returning true.
 */
package cn.net.lorbezo.shuati.vip.widget.loadsir;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.net.lorbezo.shuati.vip.R;

import com.kingja.loadsir.callback.Callback;

import java.lang.reflect.Field;

public class TimeoutCallback extends Callback {

    private View animateView;

    @Override protected int onCreateView() {
        return R.layout.view_time_out;
    }

    @Override
    protected void onViewCreate(final Context context, View view) {
        super.onViewCreate(context, view);
        // The button calls the listener itself, so a retry still reaches the caller even though
        // onReloadEvent consumes ordinary taps.
        view.findViewById(R.id.timeOut_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup works only while this class extends Callback directly; if get returns
                // null, the cast call on the next line throws a NullPointerException.
                Object object = get(TimeoutCallback.this, "onReloadListener");
                ((Callback.OnReloadListener)object).onReload(v);
            }
        });
    }

    @Override public void onAttach(Context context, View view) {
        // Only the icon is scaled here, whereas the empty screen scales its whole container.
        animateView = view.findViewById(R.id.iv_empty_icon);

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
        if (animateView != null) animateView.clearAnimation();
    }
    /**
     * Looks only in the direct superclass of the object's runtime class, so fields declared
     * further up are not found. Any reflection failure is printed and yields null.
     */
    public static Object get(Object object,String param){
        // Reads a private field declared in the superclass via reflection
        Class superClass = object.getClass().getSuperclass();
        Object value = null;
        try {
            Field field = superClass.getDeclaredField(param);
            field.setAccessible(true);
            value = field.get(object);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;

    }

    @Override protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
