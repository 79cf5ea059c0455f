/*
 * Parcelable unit descriptor whose main page is BindingActivity. It adds no state of its own, so
 * parcel reads and writes are handled entirely by BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.binding;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.binding.page.BindingActivity;

public class Binding extends BaseUnit implements Parcelable {
    public Binding() {
        // unitKey is set only on this path; an instance rebuilt from a Parcel gets whatever
        // BaseUnit reads back.
        unitKey = "binding";
    }

    protected Binding(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<Binding> CREATOR = new Creator<Binding>() {
        @Override
        public Binding createFromParcel(Parcel in) {
            return new Binding(in);
        }

        @Override
        public Binding[] newArray(int size) {
            return new Binding[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public Class<?> getMainPage() {
        return BindingActivity.class;
    }
}
