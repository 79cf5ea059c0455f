/*
 * Describes the course list unit to the unit framework. The no-arg constructor sets the container
 * key "main" and the unit key "course_list", together with root-stack, animation and
 * local-construction settings. getMainPage() names MainPage as its host. Parcel reading and
 * writing go entirely through BaseUnit, so this class adds no parcelled state of its own.
 */
package cn.net.lorbezo.shuati.vip.units.course_list;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;

public class Course_list extends BaseUnit implements Parcelable {
    public Course_list() {
        containerKey = "main";
        rootStack = true;
        anim = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "course_list";
    }

    /**
     * Reads only what BaseUnit wrote; any field added here needs a matching write in
     * writeToParcel, in the same order.
     */
    protected Course_list(Parcel in) {
        super(in);
    }


    public static final Parcelable.Creator<Course_list> CREATOR = new Parcelable.Creator<Course_list>() {
        @Override
        public Course_list createFromParcel(Parcel source) {
            return new Course_list(source);
        }

        @Override
        public Course_list[] newArray(int size) {
            return new Course_list[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
