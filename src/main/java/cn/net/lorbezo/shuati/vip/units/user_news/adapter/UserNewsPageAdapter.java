/*
 * Supplies one UserNewsListFragment per news tab, built from the tab's id together with the shared
 * keys and pb_unitData strings, and uses the tab's name as the page title. The page count follows
 * the size of beanList, or is zero when the list is null.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_news.model.NewsTabBean;
import cn.net.lorbezo.shuati.vip.units.user_news.page.UserNewsListFragment;

import java.util.List;

public class UserNewsPageAdapter extends FragmentPagerAdapter {
    String keys,pb_unitData;
    List<NewsTabBean> beanList;

    public UserNewsPageAdapter(FragmentManager fm, List<NewsTabBean> beanList, String keys, String pb_unitData) {
        super(fm);
        this.beanList=beanList;
        this.keys=keys;
        this.pb_unitData=pb_unitData;
    }

    @Override
    public Fragment getItem(int position) {
        // Called when a page needs its fragment; position must be within beanList.
        String tagsId = beanList.get(position).getId();
        return UserNewsListFragment.newInstance(tagsId,keys, pb_unitData);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager asks for no items or titles.
        return beanList!=null?beanList.size():0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return beanList.get(position).getName();
    }

    // Pages are kept alive; nothing is destroyed here
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
