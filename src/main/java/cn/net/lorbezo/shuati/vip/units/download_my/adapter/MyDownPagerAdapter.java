/*
 * Turns a JSON array string into tab pages, one MyDownFragment per element. The fragment is built
 * from the element's "type" and the tab title comes from its "label".
 */
package cn.net.lorbezo.shuati.vip.units.download_my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.download_my.page.MyDownFragment;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;

public class MyDownPagerAdapter extends FragmentPagerAdapter {

    JSONArray array;
    /**
     * download_type must be a JSON array string whose elements hold "type" and "label" keys;
     * getItem and getPageTitle index into it by position.
     */
    public MyDownPagerAdapter(FragmentManager fm, String download_type) {
        super(fm);
        array=JsonUtil.toJSONArray( download_type);
    }

    @Override
    public Fragment getItem(int position) {
        return MyDownFragment.newInstance(array.getJSONObject(position).getString("type"));
    }

    @Override
    public int getCount() {
        // Reports zero pages when the string did not parse to an array.
        return array == null ? 0 : array.size();
    }

    /**
     * The empty body skips FragmentPagerAdapter's own destroyItem, so pages that scroll away are
     * not detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return array.getJSONObject(position).getString("label");
    }
}
