/*
 * Parcelable unit descriptor that opens CodeActivity and is keyed "code". It has no fields of its
 * own, so writing to and reading from a Parcel go straight to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.code;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.code.page.CodeActivity;

public class Code extends BaseUnit implements Parcelable {

    public Code() {
        // Only this constructor sets the key; the Parcel constructor relies on BaseUnit to restore
        // it.
        unitKey = "code";
    }

    protected Code(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses this to recreate Code objects from a Parcel and to make typed arrays of them.
     */
    public static final Creator<Code> CREATOR = new Creator<Code>() {
        @Override
        public Code createFromParcel(Parcel in) {
            return new Code(in);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<?> getMainPage() {
        return CodeActivity.class;
    }
}
