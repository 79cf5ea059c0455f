/*
 * Unit descriptor for choosing a subject group: it sets the unit key "subjectgroup" and names
 * SubjectGroupActivity as its main page. It is Parcelable so it can pass between Android
 * components, with every field read and written by BaseUnit, since this class adds none of its
 * own.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.subjectgroup.page.SubjectGroupActivity;

public class Subjectgroup extends BaseUnit implements Parcelable {

    public Subjectgroup(){
        unitKey = "subjectgroup";
    }

    @Override
    public Class<?> getMainPage() {
        return SubjectGroupActivity.class;
    }


    /**
     * Reads only what BaseUnit wrote, so the order stays in step with super.writeToParcel.
     */
    protected Subjectgroup(Parcel in) {
        super(in);
    }

    /**
     * Android needs this public static CREATOR on every Parcelable; it rebuilds instances through
     * the Parcel constructor.
     */
    public static final Creator<Subjectgroup> CREATOR = new Creator<Subjectgroup>() {
        @Override
        public Subjectgroup createFromParcel(Parcel in) {
            return new Subjectgroup(in);
        }

        @Override
        public Subjectgroup[] newArray(int size) {
            return new Subjectgroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
