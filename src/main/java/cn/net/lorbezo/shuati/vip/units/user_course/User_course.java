/*
 * Describes the "user_course" unit and chooses the page that opens it. getMainPage reads the "no"
 * value from constructParam and asks CommonUtil.checkVirtualGoods whether it is "course" content.
 * The answer is written back into constructParam as "type", and it selects either the detail page
 * or the shopping-guide page. writeToParcel and the Parcel constructor must write and read the
 * same eight fields in the same order.
 */
package cn.net.lorbezo.shuati.vip.units.user_course;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnit;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseDetailActivity;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 我的课程
 */
public class User_course extends BaseUnit implements Parcelable {
	/**
	 * Defaults for a freshly created unit: no container, not a root of the stack, animated, built
	 * locally and asynchronously.
	 */
	public User_course() {
		this.containerKey = null;
		this.rootstack = false;
		this.animat = true;
		this.construct = "Local";
		this.constructMode = "Async";
		this.unitKey = "user_course";
	}

	public void open(String options, Activity activity) {
		super.open(options, activity);
		
	}

	/*
	 * 获取主页
	 */
	public Class<?> getMainPage() {
		// Stays false when constructParam is empty, so the shopping-guide page opens and
		// constructParam is left untouched.
		boolean mPageType = false;
		if(!TextUtils.isEmpty(constructParam)){
			JSONObject constructParamJsonObj = JsonUtil.toJSONObject(constructParam);
			final String mNo = constructParamJsonObj.getString("no");
			mPageType = CommonUtil.checkVirtualGoods("course", mNo);
			// Side effect: the check result travels to the opened page inside constructParam, so
			// calling this twice overwrites "type" with a fresh result.
			constructParamJsonObj.put("type",mPageType);
			constructParam = constructParamJsonObj.toJSONString();
		}
		return mPageType ? UserCourseDetailActivity.class : UserCourseShoppingGuideActivity.class;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the reads in User_course(Parcel); any change must be made in
		// both places.
		dest.writeString(this.unitKey);
		dest.writeString(this.containerKey);
		dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
		// Written as 1 for true and 0 for false, the same encoding as rootstack; the reader treats
		// any non-zero byte as true.
		dest.writeByte(!this.animat ? (byte) 0 : (byte) 1);
		dest.writeString(this.construct);
		dest.writeString(this.constructParam);
		dest.writeString(this.constructMode);
		dest.writeString(this.unitDataUpdatdPack);
	}

	protected User_course(Parcel in) {
		this.unitKey = in.readString();
		this.containerKey = in.readString();
		this.rootstack = in.readByte() != 0;
		this.animat = in.readByte() != 0;
		this.construct = in.readString();
		this.constructParam = in.readString();
		this.constructMode = in.readString();
		this.unitDataUpdatdPack = in.readString();
	}

	public static final Parcelable.Creator<User_course> CREATOR = new Parcelable.Creator<User_course>() {
		@Override
		public User_course createFromParcel(Parcel source) {
			return new User_course(source);
		}

		@Override
		public User_course[] newArray(int size) {
			return new User_course[size];
		}
	};
}
