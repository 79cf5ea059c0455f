/*
 * Declares the order unit. It opens the order details page when it carries a non-blank param and
 * the order list otherwise. Parceling is delegated wholly to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.user_order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_order.page.OrderDetailsActivity;
import cn.net.lorbezo.shuati.vip.units.user_order.page.OrderListActivity;

/**
 * Order list and details
 * <p>
 * 订单列表和详情
 *
 */
public class User_order extends BaseUnit implements Parcelable {
    /**
     * Only unitKey is set here; every other field keeps its BaseUnit default.
     */
    public User_order() {
        this.unitKey = "user_order";
    }

    @Override
    public Class<?> getMainPage() {
        // param counts as blank when it is null, empty, "{}" or the literal text "null". For
        // example, param "{}" opens OrderListActivity, while any other text opens
        // OrderDetailsActivity.
        if (!TextUtils.isEmpty(this.param) && !TextUtils.equals("{}", this.param) && !TextUtils.equals("null", this.param)) {
            return OrderDetailsActivity.class;
        } else {
            return OrderListActivity.class;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected User_order(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads only what BaseUnit
     * wrote.
     */
    public static final Creator<User_order> CREATOR = new Creator<User_order>() {
        @Override
        public User_order createFromParcel(Parcel in) {
            return new User_order(in);
        }

        @Override
        public User_order[] newArray(int size) {
            return new User_order[size];
        }
    };

}
