/*
 * Describes the exam-taking unit, whose main page is ExamCoverActivity. Its constructor sets the
 * fixed defaults and its Parcel constructor and writeToParcel move the same eight fields in one
 * shared order, so the unit can travel inside a Bundle.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.exam_doexam.page.activity.ExamCoverActivity;

public class Exam_doexam extends BaseUnit implements Parcelable {

    public Exam_doexam() { 
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        this.unitKey = "exam_doexam";
    } 

    @Override
    protected Class<?> getMainPage() {
        return ExamCoverActivity.class;
    }


    /**
     * Must read fields in the same order writeToParcel writes them, with booleans stored as one
     * byte each, nonzero meaning true.
     */
    protected Exam_doexam(Parcel in) {
        this.unitKey=in.readString();
        this.containerKey=in.readString();
        this.rootstack=in.readByte() != 0;
        this.animat=in.readByte() != 0;
        this.construct=in.readString();
        this.constructParam=in.readString();
        this.constructMode=in.readString();
        this.unitDataUpdatdPack=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte((byte) (rootstack ? 1 : 0));
        dest.writeByte((byte) (animat ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static CREATOR to rebuild the unit when it is read back from a
     * Parcel.
     */
    public static final Parcelable.Creator<Exam_doexam> CREATOR = new Parcelable.Creator<Exam_doexam>() {
        @Override
        public Exam_doexam createFromParcel(Parcel in) {
            return new Exam_doexam(in);
        }

        @Override
        public Exam_doexam[] newArray(int size) {
            return new Exam_doexam[size];
        }
    };

}
