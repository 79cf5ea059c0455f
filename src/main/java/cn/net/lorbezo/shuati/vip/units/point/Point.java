/*
 * Declares the point unit: a BaseUnit keyed "point" whose main page is PointActivity. As a
 * Parcelable it writes and reads nothing of its own; writeToParcel and the Parcel constructor both
 * hand off to BaseUnit, so any field added here would need adding to both.
 */
package cn.net.lorbezo.shuati.vip.units.point;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.point.page.PointActivity;

public class Point extends BaseUnit implements Parcelable {

    public Point() {
        unitKey = "point";
    }

    protected Point(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return PointActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
