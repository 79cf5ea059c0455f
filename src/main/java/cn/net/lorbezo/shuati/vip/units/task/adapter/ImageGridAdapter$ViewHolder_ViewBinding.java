/*
 * Finds the four views of ImageGridAdapter.ViewHolder by id in an inflated grid cell: the image,
 * the remove button, the add button and the parent layout. It assigns them to the holder's fields.
 * unbind detaches target before nulling each field and throws IllegalStateException if called
 * twice.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ImageGridAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private ImageGridAdapter.ViewHolder target;

    @UiThread
    public ImageGridAdapter$ViewHolder_ViewBinding(ImageGridAdapter.ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.itemImage_image, "field 'image'", ImageView.class);
        target.imageRemove = Utils.findRequiredViewAsType(source, R.id.itemImage_remove, "field 'imageRemove'", ImageView.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.itemImage_image_add, "field 'add'", ImageView.class);
        // The holder's setData resizes this layout and casts its params to
        // LinearLayout.LayoutParams.
        target.relativeParent = Utils.findRequiredViewAsType(source, R.id.itemImage_parent, "field 'relativeParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageGridAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.imageRemove = null;
        target.add = null;
        target.relativeParent = null;
    }
}
