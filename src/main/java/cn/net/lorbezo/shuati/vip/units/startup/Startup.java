/*
 * Describes the startup screen unit. The no-argument constructor fills the inherited BaseUnit
 * settings with the unit key "startup", and getMainPage names StartupActivity as the page to show.
 * The Parcel constructor, writeToParcel and CREATOR let the unit cross a Parcel by handing all
 * state to BaseUnit.
 */
package cn.net.lorbezo.shuati.vip.units.startup;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.startup.page.StartupActivity;

/**
 * 开屏页
 */
public class Startup extends BaseUnit implements Parcelable{

    public Startup(){
        containerKey=null;
        rootStack=true;
        anim = false;
        construct=null;
        unitKey="startup";
    }


    @Override
    public Class<?> getMainPage() {
        return StartupActivity.class;
    }

    protected Startup(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses CREATOR to rebuild a Startup from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<Startup> CREATOR = new Creator<Startup>() {
        @Override
        public Startup createFromParcel(Parcel in) {
            return new Startup(in);
        }

        @Override
        public Startup[] newArray(int size) {
            return new Startup[size];
        }
    };
}
