/*
 * Shows the exercise screen's menu entries as a row of items: the unfolded menus from the config,
 * followed by one MORE entry when folded menus exist. Every holder it creates is kept in a list,
 * so that the collect icon, the theme colors and the cover tint can be applied again to all rows
 * at once. A TIMER row attaches its TimeRunTextView to the menu's timer field. startTimer,
 * pauseTimer and destoryTimer later find that timer by scanning the items. A click on a row first
 * toggles the question's collect flag for COLLECT rows, then reaches the listener only when cover
 * is off or the row is the timer.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

public class ExercisesMenuAdapter extends RecyclerArrayAdapter<TPConfig.Menu> {
    /**
     * Starts true. While it is true, clicks on any row but TIMER are not passed to the listener.
     */
    private boolean cover = true;
    /**
     * May be null. Both the click handler and the timer's end callback check it before calling it.
     */
    public OnOperateListener operateListener;
    private TPConfig config;
    /**
     * Every holder made by OnCreateViewHolder is appended here and none is ever removed.
     * bindQuestion, cover and loadTheme work only through this list.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Stays null until bindQuestion receives a TQuestion. While it is null, COLLECT rows hide
     * their icon and ignore the collect toggle.
     */
    private TQuestion question;

    public ExercisesMenuAdapter(Context context, TPConfig config) {
        super(context);
        this.config = config;
        addAll(config.getUnflodMenus());
        // The MORE entry is appended only when at least one folded menu exists, and it always
        // comes after all the unfolded menus.
        if (config.getFlodMenus().size() > 0) {
            TPConfig.Menu menu = new TPConfig.Menu();
            menu.type = TPConfig.Menu.MORE;
            menu.unflod = true;
            add(menu);
        }
        // The timer fires off the main thread, so loadTheme is posted to the main looper, where
        // views may be touched. The 200 ms delay lets holders created in the meantime get the
        // theme colors.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> new Handler(Looper.getMainLooper()).post(this::loadTheme));
    }

    /**
     * Any argument that is not a TQuestion, null included, keeps the previous question. Each
     * COLLECT row then shows the selected or normal icon, or hides it when no question is set.
     * loadTheme recolors every row afterwards.
     */
    public void bindQuestion(Object data) {
        if (data instanceof TQuestion) {
            question = (TQuestion) data;
        }
        for (ViewHolder viewHolder : viewHolders) {
            if (TextUtils.equals(viewHolder.data.type, TPConfig.Menu.COLLECT)) {
                if (question == null) {
                    viewHolder.ivIco.setVisibility(View.GONE);
                } else {
                    if (question.getCollect()) {
                        viewHolder.ivIco.setVisibility(View.VISIBLE);
                        viewHolder.ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                    } else {
                        viewHolder.ivIco.setVisibility(View.VISIBLE);
                        viewHolder.ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                    }
                }
            }
        }
        loadTheme();
    }

    //设置是否半透明
    public void cover(boolean cover) {
        this.cover = cover;
        // After 200 ms, on the main thread, every non-timer icon is tinted with the app bar
        // content color passed through getTranColor1 with 0.5f while cover is true. Timer icons,
        // and all icons once cover is false, get the plain color.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(object -> new Handler(Looper.getMainLooper()).post(() -> {
                    for (ViewHolder viewHolder : viewHolders) {
                        if (cover && !TextUtils.equals(viewHolder.data.type, TPConfig.Menu.TIMER)) {
                            ThemeModel.Companion.tintImage(viewHolder.ivIco, ThemeShapeUtils.getTranColor1(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent(), 0.5f));
                        } else {
                            ThemeModel.Companion.tintImage(viewHolder.ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                        }

                    }
                }));

    }

    /**
     * Applies the exercise app bar content color to both icons and both texts of each kept holder.
     * setData applies the same colors when a row is bound.
     */
    public void loadTheme() {
        for (ViewHolder viewHolder : viewHolders) {
            if (viewHolder != null) {
                ThemeModel.Companion.tintImage(viewHolder.ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                ThemeModel.Companion.tintImage(viewHolder.ivTimer, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                viewHolder.tvTimer.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
                viewHolder.tvName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            }
        }
    }

    /**
     * Marking the holder non-recyclable keeps RecyclerView from reusing it for another position.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(parent);
        viewHolders.add(viewHolder);
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    /**
     * Every offset is zero except for the adapter's last position, which gets 6 dp on its right.
     * The RecyclerView's adapter must be a RecyclerArrayAdapter, or the cast fails.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public SpaceItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.right = DisplayUtil.dip2px(context, 6);
            } else {
                outRect.bottom = 0;
            }
        }
    }

    /**
     * An inner class, so its handlers read the adapter's current question, cover flag and listener
     * at click time rather than at bind time.
     */
    class ViewHolder extends BaseViewHolder<TPConfig.Menu> {
        @BindView(R.id.iv_ico)
        ImageView ivIco;
        @BindView(R.id.iv_timer)
        ImageView ivTimer;
        @BindView(R.id.tv_timer)
        TimeRunTextView tvTimer;
        @BindView(R.id.linear_timer)
        LinearLayout linearTimer;
        @BindView(R.id.tv_name)
        TextView tvName;
        /**
         * The menu last passed to setData. The adapter reads its type to pick out COLLECT and
         * TIMER rows.
         */
        public TPConfig.Menu data;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_menu);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TPConfig.Menu data) {
            this.data = data;
            // Hiding both views, removing the timer listeners and clearing data.timer first means
            // a rebind starts clean. Only the TIMER case sets them again.
            ivIco.setVisibility(View.GONE);
            linearTimer.setVisibility(View.GONE);
            tvTimer.setTimeViewListener(null);
            tvTimer.setOnTimeRunningListener(null);
            data.timer = null;
            // An unmatched type leaves the icon and the timer hidden and leaves tvName unchanged.
            switch (data.type) {
                case TPConfig.Menu.DEAFT:
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_deaft));
                    tvName.setText("草稿");
                    break;
                case TPConfig.Menu.SHEET:
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_sheet));
                    tvName.setText("答题卡");
                    break;
                case TPConfig.Menu.TIMER:
                    linearTimer.setVisibility(View.VISIBLE);
                    ivTimer.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_timer));
                    // When the timer ends, the bound menu is sent to onTimerFinished, if a
                    // listener is set.
                    tvTimer.setTimeViewListener(new TimeRunTextView.OnTimeViewListener() {
                        @Override
                        public void onTimeStart() {
                        }

                        @Override
                        public void onTimeEnd() {
                            if (operateListener != null) {
                                operateListener.onTimerFinished(data);
                            }
                        }
                    });
                    // Each running callback records elapsed time on the menu through
                    // addSubmitTimerDate.
                    tvTimer.setOnTimeRunningListener(timeString -> data.addSubmitTimerDate());
                    // TIMER_UP calls startTime with false from getTimerDate. TIMER_DOWN counts
                    // down from getSurplusDate. Any other timer type calls startTime with true
                    // from getTimerDate.
                    switch (data.getTimerType()) {
                        case TPConfig.Menu.TIMER_UP: {
                            tvTimer.startTime(false, data.getTimerDate());
                            break;
                        }
                        case TPConfig.Menu.TIMER_DOWN: {
                            tvTimer.countdown(data.getSurplusDate());
                            break;
                        }
                        default: {
                            tvTimer.startTime(true, data.getTimerDate());
                        }
                    }
                    // Storing the view on the menu is how startTimer, pauseTimer and destoryTimer
                    // reach this running timer.
                    data.timer = tvTimer;
                    break;
                case TPConfig.Menu.COLLECT:
                    ivIco.setVisibility(View.VISIBLE);
                    tvName.setText("收藏");
                    // Same rule as bindQuestion: with no question, the icon that was just made
                    // visible is hidden again.
                    if (question == null) {
                        ivIco.setVisibility(View.GONE);
                    } else {
                        if (question.getCollect()) {
                            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                        } else {
                            ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                        }
                    }
                    break;
                case TPConfig.Menu.SHARE:
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_share));
                    tvName.setText("分享");
                    break;
                case TPConfig.Menu.MORE:
                    ivIco.setVisibility(View.VISIBLE);
                    ivIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_more));
                    tvName.setText("更多");
                    break;
            }
            // The collect flag flips even while cover is on, but the listener is then skipped. For
            // example, with cover true a COLLECT click toggles the flag and rebinds the icons, but
            // onItemClick is not called, while a TIMER click always reaches a set listener.
            itemView.setOnClickListener(v -> {
                switch (data.type) {
                    case TPConfig.Menu.COLLECT:
                        if (question == null) {
                            break;
                        }
                        question.setCollect(!question.getCollect());
                        bindQuestion(question);
                        break;

                }
                if (operateListener != null) {
                    if (cover && !TextUtils.equals(data.type, TPConfig.Menu.TIMER)) {
                        return;
                    }
                    operateListener.onItemClick(data);
                }
            });
            // Tinting at bind time covers rows bound after loadTheme last ran.
            ThemeModel.Companion.tintImage(ivIco, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            ThemeModel.Companion.tintImage(ivTimer, ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            tvTimer.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
            tvName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getAppBarContent());
        }
    }

    /**
     * After 100 ms, scans all items and keeps the last TIMER menu. It starts that menu's timer
     * only if the row has been bound, since data.timer is set in setData. Errors from the timer
     * are swallowed.
     */
    public void startTimer() {
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                TPConfig.Menu timerMenu = null;
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).type.equals(TPConfig.Menu.TIMER)) {
                        timerMenu = getItem(i);
                    }
                }
                if (timerMenu != null && timerMenu.timer != null) {
                    timerMenu.timer.start();
                }
            }
        });

    }

    /**
     * Same scan as startTimer. The timer is paused only when its menu reports getTimerCanPause.
     */
    public void pauseTimer() {
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                TPConfig.Menu timerMenu = null;
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).type.equals(TPConfig.Menu.TIMER)) {
                        timerMenu = getItem(i);
                    }
                }
                if (timerMenu != null && timerMenu.timer != null && timerMenu.getTimerCanPause()) {
                    timerMenu.timer.pause();
                }
            }
        });

    }

    /**
     * Runs at once, with no delay, and cancels the timer of the last TIMER menu whose row has been
     * bound.
     */
    public void destoryTimer() {
        TPConfig.Menu timerMenu = null;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).type.equals(TPConfig.Menu.TIMER)) {
                timerMenu = getItem(i);
            }
        }
        if (timerMenu != null && timerMenu.timer != null) {
            timerMenu.timer.cancle();
        }
    }

    /**
     * onItemClick gets the clicked menu, subject to the cover rule. onTimerFinished gets the timer
     * menu when its TimeRunTextView reports the end.
     */
    public interface OnOperateListener {
        void onItemClick(TPConfig.Menu menu);

        void onTimerFinished(TPConfig.Menu menu);
    }

    public void setOperateListener(OnOperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
