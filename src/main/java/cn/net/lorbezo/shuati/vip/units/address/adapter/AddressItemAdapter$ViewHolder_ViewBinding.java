/*
 * View lookup and teardown for the address row holder. The constructor finds the name, address and
 * edit views in the inflated row and stores them in the holder's fields. unbind() later sets those
 * fields back to null and can run only once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.address.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.TagTextView;

public class AddressItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; it is set to null by unbind(), and that null value is how a second
     * unbind() call is detected.
     */
    private AddressItemAdapter.ViewHolder target;

    @UiThread
    public AddressItemAdapter$ViewHolder_ViewBinding(AddressItemAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // Each lookup fails, with the quoted field name in its message, if the id is absent from
        // the row or the view is not of the given type.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TagTextView.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressItemAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so any later call fails here and does not touch
        // the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvAddress = null;
        target.btnEdit = null;
    }
}
