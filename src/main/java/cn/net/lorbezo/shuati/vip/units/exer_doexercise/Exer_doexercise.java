/*
 * Describes the exercise-solving unit for the app's unit framework and makes it Parcelable, so it
 * can travel between components. Its settings point the unit at ExerDoexerciseActivity and mark it
 * as built from the server, synchronously and with animation.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerDoexerciseActivity;

/**
 * 做题pager
 */
public class Exer_doexercise extends BaseUnit implements Parcelable {
    /**
     * construct and constructMode are set here, while constructParam and unitDataUpdatdPack keep
     * their inherited defaults until something else assigns them.
     */
    public Exer_doexercise() {
        unitKey = "exer_doexercise";
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Server";
        constructMode = "Sync";
    }

    @Override
    public Class<?> getMainPage() {
        return ExerDoexerciseActivity.class;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<Exer_doexercise> CREATOR = new Creator<Exer_doexercise>() {
        public Exer_doexercise createFromParcel(Parcel source) {
            return new Exer_doexercise(source);
        }

        public Exer_doexercise[] newArray(int size) {
            return new Exer_doexercise[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Booleans
     * travel as a single byte each, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Any nonzero byte counts as
     * true.
     */
    protected Exer_doexercise(Parcel in) {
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
