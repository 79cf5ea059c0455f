/*
 * Displays a question's reading materials as a list of rich-text blocks. Each row's text view
 * takes its color from the current theme and a size scaled by the font setting. RichText then
 * renders the material's text after passing it through buildUrl, with image sizing handed to a
 * custom fix callback and a tap on any image opening that image alone in a photo browser.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.ExercisePageBuildHelper;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TPConfig;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.CusImageFixCallback;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.widget.PhotoBrowse;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class ExerciseMaterialAdapter extends RecyclerArrayAdapter<TQuestion.Material> {
    public ExerciseMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);

    }

    class ViewHolder extends BaseViewHolder<TQuestion.Material> {
        @BindView(R.id.tv_material)
        TextView tvMaterial;


        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_material);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TQuestion.Material data) {
            tvMaterial.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            float scale = TPConfig.Menu.getFontScale(getContext());
            // The base size is 15sp times the scale, so a scale of 1.2 gives 18sp. Color and size
            // are reapplied on every bind, so a recycled row picks up the current theme and font
            // setting.
            tvMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scale);
            // With autoFix turned off, image sizing is left to the callback passed to fix, and the
            // click handler opens the image at the tapped position in the list RichText supplies.
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getText())).scaleType(ImageHolder.ScaleType.center)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE).resetSize(false)
                    .autoFix(false).fix(CusImageFixCallback.Companion.create(getContext()))
                            .imageClick((imageUrls, position) -> PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show())
                            .into(tvMaterial);

        }
    }

}
