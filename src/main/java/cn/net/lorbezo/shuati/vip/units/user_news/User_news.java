/*
 * Defines the user-messages unit as a BaseUnit with fixed settings and lets it be passed through a
 * Parcel. The no-arg constructor sets the unit and container keys, the root-stack and animation
 * flags, and server-built async construction. open hands off entirely to BaseUnit, and the unit is
 * shown in MainPage. writeToParcel and the Parcel constructor must keep the same field order,
 * because values are read back by position.
 */
package cn.net.lorbezo.shuati.vip.units.user_news;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;

/**
 * User_news
 * 用户消息==============================================================================================
 * 1.unitKey:单元key[user_news]
 * 2.containerKey:窗口key[main]
 * 3.rootstack:是否为根栈[true]
 * 4.animat:是否动画[true]
 * 5.construct:构造服务器[Server]
 * 6.constructMode:构造模式[Async]
 * 7.constructParam:构造参数
 * 8.unitDataUpdatdPack:单元数据更新包
 * 9.打包
 */

public class User_news extends BaseUnit implements Parcelable {
    /**
     * Defaults for a new unit; constructParam and unitDataUpdatdPack keep whatever BaseUnit gives
     * them.
     */
    public User_news() {
        //窗口key
        this.containerKey = "main";
        //是否为根栈
        this.rootstack = true;
        //动画
        this.animat = true;
        //构造函数/服务器
        this.construct = "Server";
        //构造模式:堵塞/异步
        this.constructMode = "Async";
        //单元key
        this.unitKey = "user_news";

    }
    @Override
    public void open(String jsonString, Activity activity) {
        super.open(jsonString,activity);

    }
    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }
    //打包
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; the no-arg defaults do not
     * run on this path.
     */
    protected User_news(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<User_news> CREATOR = new Creator<User_news>() {
        @Override
        public User_news createFromParcel(Parcel source) {
            return new User_news(source);
        }

        @Override
        public User_news[] newArray(int size) {
            return new User_news[size];
        }
    };
}
