/*
 * Parcelable description of a unit to open: its keys, stack and animation flags, and construct
 * settings, which default to "Server" and "Sync". open merges optional overrides from an options
 * JSON string. When containerKey is set it then hands itself to ContainerController; otherwise it
 * starts getMainPage() with itself as the "unit" extra under request code 1. The Parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public abstract class BaseUnit implements Parcelable {

	public String unitKey;

	public String containerKey;

	public boolean rootstack;

	public boolean animat = true;

	public String construct = "Server";

	public String constructParam;

	public String constructMode = "Sync";

	public String unitDataUpdatdPack;

	protected BaseUnit(){

	}

	/**
	 * Booleans travel as single bytes; any non-zero byte reads as true.
	 */
	protected BaseUnit(Parcel in) {
		unitKey = in.readString();
		containerKey = in.readString();
		rootstack = in.readByte() != 0;
		animat = in.readByte() != 0;
		construct = in.readString();
		constructParam = in.readString();
		constructMode = in.readString();
		unitDataUpdatdPack = in.readString();
	}

	/**
	 * 可根据options解析获得field
	 * 并且可根据field打开页面
	 */
	protected void open(String options, Activity aty) {
		JSONObject opJsonObj = JsonUtil.toJSONObject(options);
		// Empty or missing fields leave the defaults in place; constructParam is stored as a JSON
		// string, and unitData is kept only when it is a non-empty array.
		if (opJsonObj != null) {
			String construct = opJsonObj.getString("construct");
			if (!TextUtils.isEmpty(construct)) {
				this.construct = construct;
			}
			String constructMode = opJsonObj.getString("constructMode");
			if (!TextUtils.isEmpty(constructMode)) {
				this.constructMode = constructMode;
			}
			JSONObject constructParam = opJsonObj.getJSONObject("constructParam");
			if (constructParam != null) {
				this.constructParam = constructParam.toJSONString();
			}
			JSONArray unitDataUpdatdPack = opJsonObj.getJSONArray("unitData");
			if(unitDataUpdatdPack!=null){
				if(unitDataUpdatdPack.size()>0){
					this.unitDataUpdatdPack = unitDataUpdatdPack.toJSONString();
				}
			}
			Boolean animat = opJsonObj.getBoolean("animat");
			if (animat != null) {
				this.animat = animat;
			}
		}

		if (!TextUtils.isEmpty(containerKey)) {
			//此单元是容器单元unit，使用ContainerController打开
			LogUtil.d("容器单元");
			ContainerController.open(aty, containerKey, this, getMainPage());
		} else {
			Intent intent = new Intent(aty, getMainPage());
			Bundle bundle = new Bundle();
			bundle.putParcelable("unit", this);
			intent.putExtras(bundle);
			// Request code 1 is what BaseContainerUnitActivity.onActivityResult listens for.
			aty.startActivityForResult(intent, 1);

			//rootstack
			if (rootstack) {
				// With rootstack set, AtyManager finishes every activity it tracks once the new
				// page has been started.
				AtyManager.getInstance().finishAllActivity();
			}

			//animat
			if (!animat) {
				// Called right after starting the page, so the launch plays no transition
				// animation.
				aty.overridePendingTransition(0, 0);
			}
		}
	}

	protected abstract Class<?> getMainPage();

	@Override
	public int describeContents() {
		return 0;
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
}
