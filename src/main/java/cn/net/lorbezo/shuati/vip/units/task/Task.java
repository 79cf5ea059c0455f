/*
 * Declares the task unit: a BaseUnit keyed "task" that opens TaskActivity and, like the settings
 * unit, marks construct as BaseUnitActivity.LOCAL in its no-argument constructor. Parcel reading
 * and writing add nothing beyond BaseUnit, so a field kept only in this class would be lost when
 * the unit is passed through a Parcel.
 */
package cn.net.lorbezo.shuati.vip.units.task;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.units.task.page.TaskActivity;

/**
 * 打卡任务单元：任务列表、打卡日历、打卡、打卡动态
 */
public class Task extends BaseUnit implements Parcelable {

    public Task() {
        unitKey = "task";
        construct = BaseUnitActivity.LOCAL;
    }

    protected Task(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return TaskActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
