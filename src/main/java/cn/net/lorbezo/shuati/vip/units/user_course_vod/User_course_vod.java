/*
 * Describes the unit keyed user_course_vod, whose main page is UserCourseVodActivity, and lets it
 * travel in a Parcel between components. The default constructor fixes its settings: no container
 * key, not a root stack, animated, and Server construction in Sync mode. writeToParcel and the
 * Parcel constructor must handle the same eight fields in the same order, because Parcel values
 * are read back by position.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_vod;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.page.UserCourseVodActivity;

public class User_course_vod extends BaseUnit implements Parcelable {

	public User_course_vod() {
		super();
		this.containerKey = null;
		this.rootstack = false;
		this.animat = true;
		this.construct = "Server";
		this.constructMode = "Sync";
		this.unitKey = "user_course_vod";
	}

	@Override
	public Class<?> getMainPage() {
		return UserCourseVodActivity.class;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.unitKey);
		dest.writeString(this.containerKey);
		// Booleans travel as a single byte, 1 or 0, and are read back as true for any nonzero
		// byte.
		dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
		dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
		dest.writeString(this.construct);
		dest.writeString(this.constructParam);
		dest.writeString(this.constructMode);
		dest.writeString(this.unitDataUpdatdPack);
	}

	protected User_course_vod(Parcel in) {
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
	 * CREATOR is the static field Android uses to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<User_course_vod> CREATOR = new Creator<User_course_vod>() {
		@Override
		public User_course_vod createFromParcel(Parcel source) {
			return new User_course_vod(source);
		}

		@Override
		public User_course_vod[] newArray(int size) {
			return new User_course_vod[size];
		}
	};
}
