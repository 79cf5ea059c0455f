/*
 * Shows an attached popup menu for the exercise screen with up to three sections: a font-size row,
 * a day/night theme row and a list of other menu entries such as share and collect. Callers chain
 * bindMenus, bindQuestion and setOnItemClickListener before the popup is created, because onCreate
 * reads the bound config and question to decide which sections appear and to build the list
 * adapter. Font and theme taps save the choice through TPConfig.Menu or ThemeModel, close the
 * popup and then notify the listener. List taps close it too, except collect, which flips the
 * question's flag in place and redraws the list.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.AttachPopupView;

public class MoreDialog extends AttachPopupView {
    @BindView(R.id.linear_font)
    LinearLayout linearFont;
    @BindView(R.id.tv_theme_night)
    TextView tvThemeNight;
    @BindView(R.id.tv_theme_day)
    TextView tvThemeDay;
    @BindView(R.id.linear_theme)
    LinearLayout linearTheme;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.tv_font_s)
    TextView tvFontS;
    @BindView(R.id.tv_font_m)
    TextView tvFontM;
    @BindView(R.id.tv_font_b)
    TextView tvFontB;
    /**
     * Receives the choices made in the popup. It may stay null, in which case font and theme
     * choices are still saved but nobody is told.
     */
    public OnItemClickListener onItemClickListener;
    private TPConfig config;
    private TQuestion question;
    /**
     * Palette read once in onCreate and reused by the click listeners, so the colours stay fixed
     * for the popup's lifetime.
     */
    ThemeModel.ExerciseColors exerciseColors;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Adapter adapter;

    public MoreDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the popup is created, because onCreate iterates this config's folded
     * menus.
     */
    public MoreDialog bindMenus(TPConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Accepts any object but keeps it only when it is a TQuestion; anything else leaves the
     * previously bound question as it was. The question is handed to the list adapter in onCreate,
     * where the collect row reads and flips its flag.
     */
    public MoreDialog bindQuestion(Object question){
        if(question instanceof TQuestion) this.question = (TQuestion) question;
        return this;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        // The root gets a rounded background with radius 5 in the exercise background colour. All
        // three sections start hidden, and only the menu loop below reveals them.
        linearParent.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, ThemeModel.Companion.instance().buildExerciseColors().getBackground()));
        linearFont.setVisibility(View.GONE);
        linearTheme.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        exerciseColors = ThemeModel.Companion.instance().buildExerciseColors();
        linearTheme.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 100, exerciseColors.getCommonF6()));
        //判断显示
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new Adapter(getContext(),question));
        // Each folded menu picks a section: FONT reveals the font row, THEME reveals the theme
        // row, and any other type becomes a list row and reveals the list. For example, menus
        // [FONT, SHARE, COLLECT] show the font row and a two-row list while the theme row stays
        // hidden.
        for (int i = 0; i < config.getFlodMenus().size(); i++) {
            TPConfig.Menu m = config.getFlodMenus().get(i);
            if (TextUtils.equals(m.type, TPConfig.Menu.FONT)) {
                linearFont.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(m.type, TPConfig.Menu.THEME)) {
                linearTheme.setVisibility(View.VISIBLE);
            } else {
                adapter.add(m);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        //默认状态
        tvFontS.setOnClickListener(fontClickListener());
        tvFontM.setOnClickListener(fontClickListener());
        tvFontB.setOnClickListener(fontClickListener());
        tvThemeDay.setOnClickListener(themeClickListener());
        tvThemeNight.setOnClickListener(themeClickListener());
        // Collect taps keep the popup open so the icon change is visible; other entries close it
        // first. The listener is called in both cases, and for collect it runs after the row's own
        // handler has already flipped the flag.
        adapter.setOnItemClickListener(position -> {
            if (!TextUtils.equals(adapter.getItem(position).type, TPConfig.Menu.COLLECT)) {
                dismiss();
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapter.getItem(position));
            }
        });
        // Highlights the stored font size: all three options are dimmed, then the one whose
        // constant equals the saved scale is darkened. Because the float comparison is exact, a
        // saved value that matches none of the three constants leaves all three dimmed.
        tvFontS.setTextColor(exerciseColors.getCommon999());
        tvFontM.setTextColor(exerciseColors.getCommon999());
        tvFontB.setTextColor(exerciseColors.getCommon999());
        float scale = TPConfig.Menu.getFontScale(getContext());
        if(scale == TPConfig.Menu.FONT_SCALE_1){
            tvFontS.setTextColor(exerciseColors.getCommon333());
        }else if(scale == TPConfig.Menu.FONT_SCALE_2){
            tvFontM.setTextColor(exerciseColors.getCommon333());
        }else if(scale == TPConfig.Menu.FONT_SCALE_3){
            tvFontB.setTextColor(exerciseColors.getCommon333());
        }
        //主题状态显示
        tvThemeNight.setBackground(null);
        tvThemeDay.setBackground(null);
        tvThemeNight.setTextColor(exerciseColors.getCommon999());
        tvThemeDay.setTextColor(exerciseColors.getCommon999());
        // Highlights the current theme the same way: mode 0 marks the day option, 1 marks night,
        // and any other value leaves both plain.
        switch (ThemeModel.Companion.instance().getThemeModel()) {
            case 0:
                tvThemeDay.setTextColor(exerciseColors.getCommon333());
                tvThemeDay.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(),100, exerciseColors.getBackground()));
                break;
            case 1:
                tvThemeNight.setTextColor(exerciseColors.getCommon333());
                tvThemeNight.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(),100, exerciseColors.getBackground()));
                break;
        }
    }

    /**
     * Builds a new listener for each font option. It re-highlights the tapped view and maps its id
     * to a scale, with small and unknown ids falling back to FONT_SCALE_1. It then saves the
     * scale, closes the popup and reports the scale.
     */
    private View.OnClickListener fontClickListener() {
        return view -> {
            tvFontS.setTextColor(exerciseColors.getCommon999());
            tvFontM.setTextColor(exerciseColors.getCommon999());
            tvFontB.setTextColor(exerciseColors.getCommon999());
            ((TextView) view).setTextColor(exerciseColors.getCommon333());
            float scale = TPConfig.Menu.FONT_SCALE_1;
            switch (view.getId()) {
                case R.id.tv_font_b:
                    scale = TPConfig.Menu.FONT_SCALE_3;
                    break;
                case R.id.tv_font_m:
                    scale = TPConfig.Menu.FONT_SCALE_2;
                    break;
                case R.id.tv_font_s:
                default:
                    break;
            }
            TPConfig.Menu.setFontScale(getContext(), scale);
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onFontClick(scale);
            }
        };
    }

    /**
     * Theme counterpart of fontClickListener: the day id maps to THEME_LIGHT and every other id to
     * THEME_DARK. The new mode is stored in ThemeModel before dismissal, and the listener receives
     * the same value.
     */
    private View.OnClickListener themeClickListener() {
        return view -> {
            tvThemeNight.setBackground(null);
            tvThemeDay.setBackground(null);
            tvThemeNight.setTextColor(exerciseColors.getCommon999());
            tvThemeDay.setTextColor(exerciseColors.getCommon999());
            ((TextView) view).setTextColor(exerciseColors.getCommon333());
            ((TextView) view).setBackground(ThemeShapeUtils.getRoundDrawable(getContext(),100, exerciseColors.getBackground()));
            int theme = view.getId() == R.id.tv_theme_day ? ThemeModel.Companion.getTHEME_LIGHT() : ThemeModel.Companion.getTHEME_DARK();
            ThemeModel.Companion.instance().setThemeModel(theme);
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onThemeClick(theme);
            }
        };
    }

    public MoreDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_more;
    }

    public static interface OnItemClickListener {
        void onItemClick(TPConfig.Menu data);

        void onFontClick(float scale);

        void onThemeClick(int theme);
    }

    /**
     * List of the menu entries that are neither font nor theme. It holds the same question object
     * as the dialog, so toggling collect here changes the bound TQuestion directly.
     */
    public static class Adapter extends RecyclerArrayAdapter<TPConfig.Menu> {
        private TQuestion question;
        public Adapter(Context context, TQuestion question) {
            super(context);
            this.question = question;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<TPConfig.Menu> {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_exercise_menu_more);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(TPConfig.Menu data) {
                // Only SHARE and COLLECT set an icon and a label. The collect icon follows the
                // question's current flag, so the notifyDataSetChanged after a toggle redraws it.
                switch (data.type) {
                    case TPConfig.Menu.SHARE:
                        ivIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_menu_share));
                        tvName.setText("分享本题");
                        break;
                    case TPConfig.Menu.COLLECT:
                        if(question.getCollect()){
                            ivIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_selected));
                        }else{
                            ivIcon.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal));
                        }
                        tvName.setText("收藏本题");
                        break;
                }
                int position = getDataPosition();
                itemView.setOnClickListener(v -> {
                    if(TextUtils.equals(data.type, TPConfig.Menu.COLLECT)){
                        question.setCollect(!question.getCollect());
                        notifyDataSetChanged();
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                });
                // Tint and text colour are applied on every bind after the bitmap is set, so the
                // tint covers whichever icon was just chosen.
                ThemeModel.Companion.tintImage(ivIcon, ThemeModel.Companion.instance().getExerciseColors().getCommon333());
                tvName.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            }
        }
    }
}
