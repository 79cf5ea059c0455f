/*
 * Declares the user_transaction unit as a server-constructed BaseUnit that can travel in a Parcel,
 * and picks which screen opens from the "action" value inside its JSON param string.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.RechargeActivity;
import cn.net.lorbezo.shuati.vip.units.user_transaction.page.TransactionActivity;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class User_transaction extends BaseUnit implements Parcelable {
    /**
     * Each new instance is keyed "user_transaction" and marked BaseUnitActivity.SERVER; the Parcel
     * constructor sets neither and leaves its state to BaseUnit(Parcel).
     */
    public User_transaction() {
        unitKey = "user_transaction";
        construct = BaseUnitActivity.SERVER;
    }

    protected User_transaction(Parcel in) {
        super(in);
    }

    public static final Creator<User_transaction> CREATOR = new Creator<User_transaction>() {
        @Override
        public User_transaction createFromParcel(Parcel in) {
            return new User_transaction(in);
        }

        @Override
        public User_transaction[] newArray(int size) {
            return new User_transaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only BaseUnit's fields are written, which matches the Parcel constructor reading nothing
     * beyond super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Action "recharge" maps to RechargeActivity and "transaction" to TransactionActivity; any
     * other value returns null, so the caller gets no page class.
     */
    @Override
    public Class<?> getMainPage() {
        JSONObject param = JSON.parseObject(this.param);
        String action = JsonUtil.getJsonData(param, "action");
        switch (action) {
            case "recharge": {
                return RechargeActivity.class;
            }
            case "transaction": {
                return TransactionActivity.class;
            }
            default:
                return null;
        }
    }
}
