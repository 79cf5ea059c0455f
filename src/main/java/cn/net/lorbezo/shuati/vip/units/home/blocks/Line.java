/*
 * Hides a divider block when the block before it is also a divider; otherwise the visiable flag
 * decides. The first block keeps whatever visibility it already has.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.net.lorbezo.shuati.vip.units.home.viewholder.HomeHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Line {
	public static void setVisiable(HomeHolder.LineViewHolder holder, boolean visiable, RecyclerView rv, int position, JSONArray array) {
		if (position > 0) {//第一块不处理
			//前一个是不是line
			JSONObject preObj = array.getJSONObject(position - 1);
			String preID = preObj.getString("blockID");

			if (preID.equals("blocks_line")) {
				holder.llView.setVisibility(View.GONE);
			} else {
				if (visiable) {
					holder.llView.setVisibility(View.VISIBLE);
				} else {
					holder.llView.setVisibility(View.GONE);
				}
			}
		}
	}
}
