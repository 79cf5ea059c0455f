/*
 * Describes the "coupon_my" unit, whose main page is MyCouponActivity, and lets it be passed
 * between Android components as a Parcelable by writing its settings to a Parcel and reading them
 * back in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_my;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.coupon_my.page.MyCouponActivity;

public class Coupon_my extends BaseUnit implements Parcelable {

	@Override
	protected Class<?> getMainPage() {
		return MyCouponActivity.class;
	}

	/**
	 * Default settings for a fresh unit; constructParam and unitDataUpdatdPack are not set here
	 * and keep whatever BaseUnit gives them.
	 */
	public Coupon_my() {
		containerKey = null;
		rootstack = false;
		animat = true;
		construct = "Local";
		constructMode = "Sync";
		unitKey = "coupon_my";
	}




	/**
	 * Must read the fields in exactly the order writeToParcel writes them, so any change to one
	 * side needs the same change to the other.
	 */
	protected Coupon_my(Parcel in) {
		unitKey = in.readString();
		containerKey = in.readString();
		rootstack = in.readByte() != 0;
		animat = in.readByte() != 0;
		construct = in.readString();
		constructParam = in.readString();
		constructMode = in.readString();
		unitDataUpdatdPack = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(unitKey);
		dest.writeString(containerKey);
		// Booleans go into the Parcel as one byte each, 1 for true and 0 for false, and the Parcel
		// constructor reads any nonzero byte as true.
		dest.writeByte((byte) (rootstack ? 0x01 : 0x00));
		dest.writeByte((byte) (animat ? 0x01 : 0x00));
		dest.writeString(construct);
		dest.writeString(constructParam);
		dest.writeString(constructMode);
		dest.writeString(unitDataUpdatdPack);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Coupon_my> CREATOR = new Parcelable.Creator<Coupon_my>() {
		@Override
		public Coupon_my createFromParcel(Parcel in) {
			return new Coupon_my(in);
		}

		@Override
		public Coupon_my[] newArray(int size) {
			return new Coupon_my[size];
		}
	};
}
