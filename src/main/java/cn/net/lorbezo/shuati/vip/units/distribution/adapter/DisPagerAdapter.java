/*
 * Feeds the tab pager: the constructor pulls the users, revenue and record strings from
 * data.pages.main.area_list of the unit JSON and builds one fragment for each, while the label
 * list supplies both the page titles and the page count.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.units.distribution.page.MyRecordFragment;
import cn.net.lorbezo.shuati.vip.units.distribution.page.MyRevenueFragment;
import cn.net.lorbezo.shuati.vip.units.distribution.page.MyUserFragment;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DisPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles; getItem indexes the three-element fragment list by the same position, so this
     * list must hold at most three labels.
     */
    List<String> list;
    private List<Fragment> mFragmentList = new ArrayList<>();
    JSONObject unitObject;

    public DisPagerAdapter(FragmentManager fm, List<String> mList,JSONObject unitObject) {
        super(fm);
        this.list = mList;

        String xkey2              = "data.pages.main.area_list.";
        JsonUtil.getJsonData(unitObject,xkey2+"team");
        String mRevenue              = JsonUtil.getJsonData(unitObject,xkey2+"revenue");
        String mUsers              = JsonUtil.getJsonData(unitObject,xkey2+"users");
        String mRecord              = JsonUtil.getJsonData(unitObject,xkey2+"record");
        Pdu.dp.get("p.user.distribution.is_factor");
        // Add order fixes the page order: position 0 users, 1 revenue, 2 record, matched to the
        // labels by index.
        mFragmentList.add(MyUserFragment.newInstance(mUsers));
        mFragmentList.add(MyRevenueFragment.newInstance(mRevenue));
        mFragmentList.add(MyRecordFragment.newInstance(mRecord));
        this.unitObject = unitObject;
    }

    @Override
    public Fragment getItem(final int position) {

        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {

        return list.size();
    }


    @Override
    public CharSequence getPageTitle(final int position) {
        return list.get(position);
    }
    /**
     * Replaces the base behaviour with a no-op, so no fragment is detached when its page leaves
     * the pager.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
    }
}
