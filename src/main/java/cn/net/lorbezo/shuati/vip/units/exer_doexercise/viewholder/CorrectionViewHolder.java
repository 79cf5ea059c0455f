/*
 * Binds one selectable correction option to a list row. setData keeps the bound bean and shows its
 * text. The checkbox listener, registered once in the constructor, writes each toggle into the
 * bean currently held and then forwards the event to an optional CheckedChangedListener.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.CorrectionBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 修正dialog
 */

public class CorrectionViewHolder extends BaseViewHolder<CorrectionBean> {
    private FrameLayout itemCorrection;
    private CheckBox checkbox;
    /**
     * The bean from the latest setData call. Toggles are written here, so the caller's list of
     * options records what the user picked.
     */
    private CorrectionBean data;
    private CheckedChangedListener checkedChangedListener;

    public CorrectionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_correction);
        itemCorrection = $(R.id.item_correction);
        checkbox = $(R.id.checkbox);
        checkbox.setTextSize(SkbApp.style.fontsize(30,false));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This relies on setData having run first, because data stays null until the first
                // bind.
                data.isChecked = isChecked;
                if (checkedChangedListener != null){
                    checkedChangedListener.onCheckedChanged(buttonView,isChecked);
                }
            }
        });
    }

    @Override
    public void setData(CorrectionBean data) {
        super.setData(data);
        this.data = data;
        itemCorrection.setBackgroundColor(Style.white1);
        checkbox.setTextColor(Style.gray1);
        checkbox.setText(data.text);
    }

    public interface CheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    /**
     * The listener is optional. With null, the bean is still updated but no one else is notified.
     */
    public void setCheckedChangedListener(CheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }
}
