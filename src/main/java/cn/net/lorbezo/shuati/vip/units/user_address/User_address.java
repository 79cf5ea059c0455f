/*
 * Defines the "user_address" unit, which decides which address screen opens and can be passed
 * between Android components as a Parcelable. getMainPage reads the "type" value from the JSON in
 * constructParam: 1 opens the edit page, and any other value opens the list page. The constructor
 * sets the unit's default flags and key. writeToParcel and the Parcel constructor must keep the
 * same field order, because each field is read back by its position.
 */
package cn.net.lorbezo.shuati.vip.units.user_address;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_address.page.AddressEditActivity;
import cn.net.lorbezo.shuati.vip.units.user_address.page.AddressListActivity;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class User_address extends BaseUnit {
    /**
     * Rebuilds units from a Parcel through the protected constructor, so the read order there has
     * to match writeToParcel.
     */
    public static final Parcelable.Creator<User_address> CREATOR = new Parcelable.Creator<User_address>() {
        @Override
        public User_address createFromParcel(Parcel source) {
            return new User_address(source);
        }

        @Override
        public User_address[] newArray(int size) {
            return new User_address[size];
        }
    };

    @Override
    protected Class<?> getMainPage() {
        // Fastjson's getIntValue gives 0 when the key is absent. So {"type":1} opens the edit
        // page, while {} or {"type":2} opens the list.
        JSONObject constructParamObj = JsonUtil.toJSONObject(this.constructParam);
        int type = constructParamObj.getIntValue("type");
        if (type == 1) {
            return AddressEditActivity.class;
        }
        return AddressListActivity.class;
    }

    public User_address() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_address";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, and the Parcel constructor calls super(in) first, so
        // both sides line up before these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // A boolean is stored as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (this.animat ? 1 : 0));
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_address(Parcel in) {
        super(in);
        // Reads the values in exactly the order writeToParcel wrote them. Reordering either side
        // would put strings and bytes into the wrong fields.
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != (byte) 0;
        this.animat = in.readByte() != (byte) 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
