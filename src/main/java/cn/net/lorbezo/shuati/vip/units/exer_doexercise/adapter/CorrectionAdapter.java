/*
 * Recycler adapter for a list of correction entries, where every row is a CorrectionViewHolder
 * that reports checkbox changes to one shared listener.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.net.lorbezo.shuati.vip.units.exer_doexercise.model.CorrectionBean;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.viewholder.CorrectionViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/*改错列表Adapter*/
public class CorrectionAdapter extends RecyclerArrayAdapter<CorrectionBean> {
    private CorrectionViewHolder.CheckedChangedListener checkedChangedListener;

    public CorrectionAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is handed over only when a holder is created. setCheckedChangedListener must
     * therefore be called before rows are built, or existing holders keep the old value, which may
     * be null.
     */
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CorrectionViewHolder correctionViewHolder = new CorrectionViewHolder(parent);
        correctionViewHolder.setCheckedChangedListener(checkedChangedListener);
        return correctionViewHolder;
    }

    public void setCheckedChangedListener(CorrectionViewHolder.CheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * This nested type is distinct from CorrectionViewHolder.CheckedChangedListener, so an
     * implementation of it cannot be passed to setCheckedChangedListener.
     */
    public interface CheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
