/*
 * Fills the home-page ad banner from the "p.advertising.home_banner" JSON, keeping only entries
 * whose sg_key is "all" or the user's current subject group. The static banner and oldBanner
 * fields carry the last bound view and list between calls. Pages, click handling and indicators
 * are rebuilt only when the holder's view changes or the filtered img values differ; otherwise
 * only visibility is reported. setUI returns whether at least one ad remains after filtering.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.ADBannerBean;
import cn.net.lorbezo.shuati.vip.units.home.viewholder.HomeHolder;
import cn.net.lorbezo.shuati.vip.units.home.widght.MZBannerView;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Adavertis {
	public static MZBannerView banner;

	public static List<ADBannerBean> oldBanner = null;
	
	
	public static boolean setUI(HomeHolder.AdvertisViewHolder holder, final Activity context) {
		boolean visiable = false;
		MZBannerView previousBanner = banner;
		banner = holder.banner; 
		
		//修改  banner的的高度
		float scale=(float) DensityUtil.dp2px(context, 345)/(float) DensityUtil.dp2px(context, 163);//宽/高
		int screenWidth  = context.getWindowManager().getDefaultDisplay().getWidth();
		float v1 = (float) (screenWidth/scale);
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) banner.getLayoutParams();
		layoutParams.height=(int) v1;
		
		banner.setLayoutParams(layoutParams);
		
		JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.home_banner");

		if (bannerJsonObj != null) {
			String subjectGroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
			List<ADBannerBean> bannerDatas = bannerJsonObj.getJSONArray("datas").toJavaList(ADBannerBean.class);

			for (int i = 0; i < bannerDatas.size(); i++) {
			String sg_key = bannerDatas.get(i).sg_key;
			if (sg_key.equals("all") || subjectGroupKey.equals(sg_key)) {
			} else {
				// After slot i is removed the next entry shifts into i, so the i-- makes the loop
				// check it rather than skip it.
				bannerDatas.remove(i);
				i--;
			}
			}

			if (oldBanner == null) {
				oldBanner = new ArrayList<ADBannerBean>();
			}

			// previousBanner is the view from the prior call. A different holder view is always
			// rebuilt, even when the data matches.
			if (banner != previousBanner || !compare(bannerDatas, oldBanner)) {

			oldBanner = bannerDatas;
			if (bannerDatas.size() > 0) {
			visiable = true;
			
			List<String> imagelist = new ArrayList();

			for (int i = 0; i < bannerDatas.size(); i++) {
			imagelist.add(bannerDatas.get(i).home_img);
			}

			final List<ADBannerBean> finalBannerDatas = bannerDatas;
			banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
			@Override
			public void onPageClick(View view, int position) {
			// position indexes the list captured for this binding. Entries without a click object
			// do nothing when tapped; otherwise their unitKey, options and action are packed into
			// the command parameter.
			ADBannerBean homeBannerBean = finalBannerDatas.get(position);
			if (homeBannerBean.click != null) {
			String cmdType = homeBannerBean.click.cmdType;
			String unitKey = homeBannerBean.click.param.unitKey;
			String action = homeBannerBean.click.param.action;
			Object options = homeBannerBean.click.param.options;
			String param = CommonUtil.genClickEventJson(unitKey, options, action);

			Pdu.cmd.run(context, cmdType, param);
			}
			}
			});
			// One image shows with no looping and no indicator dots. Several images loop every
			// 6000 ms with dot indicators.
			if (imagelist.size() == 1) {

			banner.CanLoop(false);
			banner.setIndicatorVisible(false);
			} else {

			banner.CanLoop(true);
			banner.setDelayedTime(6000);
			banner.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus);

			banner.setIndicatorVisible(true);
			}

			banner.setVisibility(View.VISIBLE);
			banner.setPages(imagelist, new MZHolderCreator<BannerViewHolder>() {

			@Override
			public BannerViewHolder createViewHolder() {
			return new BannerViewHolder();
			}
			});

			} else {
			visiable = false;
			banner.setVisibility(View.GONE);
			}
			} else {
			// Unchanged data leaves the view as it was last set, and the method only reports
			// whether there is anything to show.
			visiable = bannerDatas.size() > 0;
			}
			banner.start();
			}
			
			return visiable;
			}

	/**
	 * True only when both lists have the same size and their img values match pairwise in order,
	 * so two empty lists compare equal. No other field is compared.
	 */
	public static boolean compare(List<ADBannerBean> l1, List<ADBannerBean> l2) {
		if (l1.size() == l2.size()) {
			for (int i = 0;i < l1.size();i++) {
				if (!l1.get(i).img.equals(l2.get(i).img)) {
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}


	/**
	 * Each page inflates item_banner and keeps its ImageView. onBind then loads that page's image
	 * URL string into the view with Glide.
	 */
	public static class BannerViewHolder implements MZViewHolder<String> {
		private ImageView mImageView;

		@Override
		public View createView(Context context) {
			// 返回页面布局
			View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
			mImageView = (ImageView) view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void onBind(Context context, int position, String data) {
			// 数据绑定
			Glide.with(SkbApp.getmContext()).load(data).into(mImageView);
		}
		}
}
