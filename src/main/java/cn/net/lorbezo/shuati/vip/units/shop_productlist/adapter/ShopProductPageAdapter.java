/*
 * Builds one ShopProductListFragment per tag object in a JSON array. Each fragment gets the shared
 * unit data string, the tag's "p_arrange" array serialized as JSON text, and its "id". Tab titles
 * come from each tag's "name", and a null array gives zero pages.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.shop_productlist.page.ShopProductListFragment;

import com.alibaba.fastjson.JSONArray;

/**
 * 描述：页面适配器
 */

public class ShopProductPageAdapter extends FragmentPagerAdapter {

    JSONArray tagsArray;
    String pb_unitData;

    public ShopProductPageAdapter(FragmentManager fm, JSONArray tagsArray, String pb_unitData) {
        super(fm);
        this.tagsArray = tagsArray;
        this.pb_unitData = pb_unitData;
    }

    @Override
    public Fragment getItem(int position) {
        // Each tag object must contain a "p_arrange" array, since its result is serialized without
        // a check.
        String p_arrange = tagsArray.getJSONObject(position).getJSONArray("p_arrange").toJSONString();
        String tagsId = tagsArray.getJSONObject(position).getString("id");
        return ShopProductListFragment.newInstance(pb_unitData, p_arrange, tagsId);
    }

    @Override
    public int getCount() {
        return tagsArray != null ? tagsArray.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tagsArray.getJSONObject(position).getString("name");
    }

    /**
     * Not calling super keeps the fragment attached, so a page scrolled out of range keeps its
     * view and state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }
}
