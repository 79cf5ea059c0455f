/*
 * Describes the first-launch startup unit. It is configured like Startup but with anim set to
 * true, construct set to BaseUnitActivity.SERVER and the key "startup_first", and its page is
 * StartupFirstLottieActivity. Parcel support and open both defer entirely to BaseUnit, so the
 * subclass adds only these settings and the page class.
 */
package cn.net.lorbezo.shuati.vip.units.startup_first;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.startup_first.page.StartupFirstLottieActivity;

/**
 * 首次开屏Activity
 */
public class Startup_first extends BaseUnit implements Parcelable{

    public Startup_first(){
        containerKey=null;
        rootStack=true;
        anim = true;
        // SERVER is the constant that Startup leaves null here and that Stores replaces with
        // LOCAL.
        construct=BaseUnitActivity.SERVER;
        unitKey="startup_first";
    }

    
    protected Startup_first(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Startup_first> CREATOR = new Creator<Startup_first>() {
        @Override
        public Startup_first createFromParcel(Parcel in) {
            return new Startup_first(in);
        }

        @Override
        public Startup_first[] newArray(int size) {
            return new Startup_first[size];
        }
    };

    /**
     * Calls BaseUnit.open with the same message and activity, so opening this unit behaves exactly
     * like the base class.
     */
    @Override
    public void open(String msg, Activity context) {
        super.open(msg, context);
    }

    @Override
    public Class<?> getMainPage() {
        return StartupFirstLottieActivity.class;
    }
}
