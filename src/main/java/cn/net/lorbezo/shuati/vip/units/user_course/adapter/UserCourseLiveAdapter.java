/*
 * Feeds a list of live-course beans to a recycler view, giving every row holder the same style
 * string that the adapter was built with.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_course.model.UserCourseLiveBean;
import cn.net.lorbezo.shuati.vip.units.user_course.viewholder.UserCourseLiveViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserCourseLiveAdapter extends RecyclerArrayAdapter<UserCourseLiveBean> {
	private String styleArr;
	public UserCourseLiveAdapter(Context context,String styleArr) {
		super(context);
		this.styleArr = styleArr;
	}
	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type gets the same holder class; viewType is ignored.
		return new UserCourseLiveViewHolder(parent,styleArr);
	}
}
