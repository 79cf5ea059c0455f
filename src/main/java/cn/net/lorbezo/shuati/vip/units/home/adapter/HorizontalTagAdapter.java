/*
 * Shows a horizontal row of menu entries, each an icon loaded by Picasso above a name, from a list
 * of HomeMenuNewBean. The constructor fixes one width for every item from the screen width, the
 * list size and the isover flag. onBindViewHolder applies that width to each item's container,
 * sets a 38dp icon and the shared text style, and routes taps to the listener given through
 * setOnItemClickLitener. setData swaps the list and redraws every row.
 */
package cn.net.lorbezo.shuati.vip.units.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.home.model.HomeMenuNewBean;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalTagAdapter extends RecyclerView.Adapter<HorizontalTagAdapter.ViewHolder> {
	private static final String TAG = "HorizontalTagAdapter";

	private LayoutInflater mInflater;
	private OnItemClickLitener mOnItemClickLitener;
	private List<HomeMenuNewBean> list;
	private Activity activity;
	private int itemWidth;

	/**
	 * context is cast to Activity, so it must be one. gridData must be non-null because its size
	 * is read here and in getItemCount.
	 */
	public HorizontalTagAdapter(Context context, List<HomeMenuNewBean> gridData, boolean isover) {
		activity = (Activity) context;
		list = gridData;
		mInflater = LayoutInflater.from(context);
		int screenWidth = ScreenUtils.getScreenWidth();
		// With isover and more than five items, 5.5 items span the screen width; in every other
		// case 5 do. On a 1080px screen, isover with 8 items gives 1080/5.5 = 196px, while 4 items
		// are reset on the next line to 1080/5 = 216px.
		itemWidth = isover ? (int) (screenWidth/5.5f) : screenWidth / 5;//自适应调整item宽度
		// itemWidth is worked out only here, so a later setData with a different list size keeps
		// the old width.
		itemWidth = (list.size() > 5) ? itemWidth : screenWidth / 5;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view;
		ViewHolder holder;

		view = View.inflate(viewGroup.getContext(), R.layout.item_grid_menu, null);

		holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		HomeMenuNewBean bean = list.get(position);
		//设置条目宽度
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width= itemWidth;
		viewHolder.ll_container.setLayoutParams(layoutParams);
		String text = bean.getName();
		String icon = bean.getIcon();
		viewHolder.mTextView.setText(text);
		viewHolder.mTextView.setTextColor(Style.gray1);
		viewHolder.mTextView.setTextSize(SkbApp.style.fontsize(24, false));
		
		
		Picasso.with(activity).load(icon).into(viewHolder.img_item);
		//设置大小
		ViewGroup.LayoutParams para = viewHolder.img_item.getLayoutParams();
		para.height = DensityUtil.dp2px(activity.getApplicationContext(), 38);
		para.width = DensityUtil.dp2px(activity.getApplicationContext(), 38);
		viewHolder.img_item.setLayoutParams(para);
		// position is the value captured when this row was bound. The listener is called without a
		// null check, so setOnItemClickLitener has to run before any item can be clicked.
		viewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickLitener.onItemClick(v, position);
			}
		});
	}

	/**
	 * Keeps the given list itself and redraws all rows; itemWidth is not recomputed.
	 */
	public void setData(List<HomeMenuNewBean> gridData){
		this.list = gridData;
		this.notifyDataSetChanged();
	}

	public List<HomeMenuNewBean> getList() {
		return list;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout ll_container;
		public ImageView img_item;
		public TextView mTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			mTextView = (TextView) itemView.findViewById(R.id.text_item);
			img_item = (ImageView)itemView.findViewById(R.id.img_item);
			ll_container = (LinearLayout)itemView.findViewById(R.id.ll_container);
		}
	}

	public static interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
}
