/*
 * Declares the unit keyed "message" with MessageActivity as its main page. Unlike Identity, it
 * sets construct to BaseUnitActivity.LOCAL in the no-argument constructor, and it leaves parceling
 * entirely to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.message.page.MessageActivity;

/**
 * 消息中心单元
 */
public class Message extends BaseUnit implements Parcelable {

    public Message() {
        unitKey = "message";
        construct = BaseUnitActivity.LOCAL;
    }

    protected Message(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return MessageActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
