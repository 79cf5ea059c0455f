/*
 * Declares the notes unit: a BaseUnit that sets its unitKey to "notes" and opens NotesActivity as
 * its main page. It can be passed between Android components as a Parcelable, and both reading and
 * writing the parcel are left entirely to BaseUnit, so the two stay in step there.
 */
package cn.net.lorbezo.shuati.vip.units.notes;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.notes.page.NotesActivity;

public class Notes extends BaseUnit implements Parcelable {

    public Notes() {
        unitKey = "notes";
    }

    protected Notes(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Notes> CREATOR = new Parcelable.Creator<Notes>() {
        @Override
        public Notes createFromParcel(Parcel in) {
            return new Notes(in);
        }

        @Override
        public Notes[] newArray(int size) {
            return new Notes[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return NotesActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
