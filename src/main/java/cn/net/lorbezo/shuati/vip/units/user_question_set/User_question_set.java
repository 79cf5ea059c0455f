/*
 * Describes the question-set unit: its navigation settings, which page to open, and how it travels
 * in a Parcel. The no-arg constructor fixes the unit's key and display options. getMainPage checks
 * whether the user owns the question set named in constructParam, records the answer back into
 * constructParam, and picks the detail page or the shopping guide. writeToParcel and the Parcel
 * constructor move the same eight fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.lorbezo.shuati.vip.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class User_question_set extends BaseUnit implements Parcelable {
    /**
     * Defaults for a unit opened from code; constructParam is left unset here and supplied later.
     */
    public User_question_set(){
        this.containerKey = null;   //null为主容器
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_question_set";
    }

    @Override
    public Class<?> getMainPage() {
        // Stays false when constructParam is null or empty, which sends the user to the shopping
        // guide.
        boolean qualification = false;//检查是否具有访问该单元的资格
        if (!TextUtils.isEmpty(this.constructParam)) {
            JSONObject cp = JsonUtil.toJSONObject(this.constructParam);
            // The "no" value names the question set whose ownership is checked.
            String qsk = cp.getString("no");
            qualification = CommonUtil.checkVirtualGoods("question_set", qsk);//检查是否具有访问该单元的资格
            // The result is stored as "type" in the rewritten constructParam, so the opened page
            // can tell which case it is in; each call re-serializes the JSON.
            cp.put("type", qualification);
            this.constructParam = cp.toJSONString();
        }

        // Example: constructParam with a "no" the user owns gives true, which opens the detail
        // page; otherwise the shopping guide opens.
        return (qualification)?UserQuestionSetDetailActivity.class:UserQuestionSetShoppingGuideActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        // The write order here must match the read order in the Parcel constructor, or the fields
        // would be read into the wrong slots.
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * The Android framework uses this creator to rebuild the unit, and arrays of it, from a
     * Parcel.
     */
    public static final Creator<User_question_set> CREATOR = new Creator<User_question_set>() {
        @Override
        public User_question_set createFromParcel(Parcel source) {
            return new User_question_set(source);
        }

        @Override
        public User_question_set[] newArray(int size) {
            return new User_question_set[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected User_question_set(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
