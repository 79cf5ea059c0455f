/*
 * Unit descriptor for courses: it sets unitKey "course" and opens CourseActivity. Unlike units
 * that set LOCAL, it leaves construct at BaseUnit's default. Reading and writing the Parcel defer
 * entirely to BaseUnit, and CREATOR lets Android rebuild instances.
 */
package cn.net.lorbezo.shuati.vip.units.course;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.course.page.CourseActivity;

public class Course extends BaseUnit implements Parcelable {

    public Course() {
        unitKey = "course";
    }

    protected Course(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return CourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
