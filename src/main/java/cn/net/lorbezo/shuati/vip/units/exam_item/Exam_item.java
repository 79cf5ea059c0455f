/*
 * Describes the exam_item unit to the unit framework and lets it be passed between components as a
 * Parcelable. The no-argument constructor sets the defaults: no container key, not a stack root,
 * animated, construct "Local" and constructMode "Async". getMainPage names ExamItemActivity as the
 * page opened for the unit.
 */
package cn.net.lorbezo.shuati.vip.units.exam_item;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.exam_item.page.ExamItemActivity;

public class Exam_item extends BaseUnit implements Parcelable {


  public Exam_item(){
    // 在小卡片载体中堆栈列表中不单独存在
    containerKey = null;

    // 非容器根，只能在容器内部被容器管理
    rootstack = false;

    // 有切换动画
    animat = true;

    //小卡片必须异步模式
    construct = "Local";
    constructMode = "Async";

    unitKey = "exam_item";
  }

  @Override
  protected Class<?> getMainPage(){
    return ExamItemActivity.class;
  }


  public static final Parcelable.Creator<Exam_item> CREATOR = new Parcelable.Creator<Exam_item>()
  {
    @Override
    public Exam_item createFromParcel(Parcel in) {
      return new Exam_item(in);
    }

    @Override
    public Exam_item[] newArray(int size) {
      return new Exam_item[size];
    }
  };

  /**
   * Reads the eight fields in exactly the order writeToParcel writes them, so changing one side
   * without the other shifts every later field. Each boolean travels as one byte, and any non-zero
   * byte means true.
   */
  protected Exam_item(Parcel in) {
    this.unitKey = in.readString();
    this.containerKey = in.readString();
    this.rootstack = in.readByte() != 0;
    this.animat = in.readByte() != 0;
    this.construct = in.readString();
    this.constructParam = in.readString();
    this.constructMode = in.readString();
    this.unitDataUpdatdPack = in.readString();
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.unitKey);
    dest.writeString(this.containerKey);
    dest.writeByte((byte) (this.rootstack?1:0));
    dest.writeByte((byte) (this.animat?1:0));
    dest.writeString(this.construct);
    dest.writeString(this.constructParam);
    dest.writeString(this.constructMode);
    dest.writeString(this.unitDataUpdatdPack);
  }

  @Override
  public int describeContents()
  {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

}
