/*
 * Describes the password-recovery unit, giving its fixed configuration and the activity that
 * serves as its page, and lets the unit be passed through a Parcel. writeToParcel writes eight
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_findpassword;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_findpassword.page.UserFindpasswordActivity;

/**
 * 找回密码
 */
public class User_findpassword extends BaseUnit implements Parcelable {

  /**
   * constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit gives
   * them.
   */
  public User_findpassword() {
    unitKey = "user_findpassword";
    containerKey = null;
    rootstack = false;
    animat = true;
    construct = "Server";
    constructMode = "Sync";
  }

  @Override public void open(String from, Activity fromActivity) {
    super.open(from, fromActivity);
  }

  @Override public Class<?> getMainPage() {
    return UserFindpasswordActivity.class;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.unitKey);
    dest.writeString(this.containerKey);
    // Booleans travel as one byte each, 1 or 0; the reader treats any nonzero byte as true.
    dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
    dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
    dest.writeString(this.construct);
    dest.writeString(this.constructParam);
    dest.writeString(this.constructMode);
    dest.writeString(this.unitDataUpdatdPack);
  }

  /**
   * Reads must match writeToParcel exactly in count and order; adding a field means changing both
   * methods, or every later field is read shifted.
   */
  protected User_findpassword(Parcel in) {
    this.unitKey = in.readString();
    this.containerKey = in.readString();
    this.rootstack = in.readByte() != 0;
    this.animat = in.readByte() != 0;
    this.construct = in.readString();
    this.constructParam = in.readString();
    this.constructMode = in.readString();
    this.unitDataUpdatdPack = in.readString();
  }

  /**
   * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
   */
  public static final Parcelable.Creator<User_findpassword> CREATOR = new Parcelable.Creator<User_findpassword>() {
    @Override public User_findpassword createFromParcel(Parcel source) {
      return new User_findpassword(source);
    }

    @Override public User_findpassword[] newArray(int size) {
      return new User_findpassword[size];
    }
  };
}
