/*
 * Supplies the pages of a looping RollPagerView, one full-size, center-cropped image per banner
 * entry, each loaded with Picasso from its home_img. getRealCount reports how many banners there
 * are. setNewDatas swaps the list and notifies the pager.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.net.lorbezo.shuati.vip.model.ADBannerBean;
import cn.net.lorbezo.shuati.vip.widgets.banner.RollPagerView;
import cn.net.lorbezo.shuati.vip.widgets.banner.adapter.LoopPagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter
{
    private List<ADBannerBean> bannerDatas;
    private Activity activity;
    public HomeBannerAdapter(RollPagerView viewPager, List<ADBannerBean> bannerDatas, Activity activity)
    {
        super(viewPager);
        this.bannerDatas = bannerDatas;
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup container, int position)
    {
        // A new ImageView is built for every call, and Picasso fills it asynchronously; position
        // indexes bannerDatas directly, so it must be below getRealCount.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Picasso.with(activity).load(bannerDatas.get(position).home_img).into(view);
        return view;
    }

    @Override
    public int getRealCount()
    {
        return bannerDatas.size();
    }

    public void setNewDatas(List<ADBannerBean> newDatas){
        bannerDatas = newDatas;
        notifyDataSetChanged();
    }
}
