/*
 * Backs a ViewPager with pages built from a list of IntroBean entries, one fragment for each bean
 * whose type is recognized. The short constructor and the short setNewData only handle webview.
 * The longer ones also build vod and live course fragments, each given unitKey, no and the part of
 * area_list keyed by the bean's type. Fragments are created eagerly and kept in mFragmentList,
 * which getItem and getCount read. Replacing data clears and refills that list, and because
 * getItemPosition always answers POSITION_NONE, the pager drops and rebuilds every page.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.IntroBean;
import cn.net.lorbezo.shuati.vip.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseLiveListForScFragment;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseVodListForScFragment;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGuidePagerAdapter extends FragmentStatePagerAdapter {

    private List<ShoppingGuideWebviewFragment>         mFragmentList;
    private List<IntroBean> introBeanList;

    /**
     * Returns the live list rather than a copy, so changes made to it alter the pages.
     */
    public List<ShoppingGuideWebviewFragment> getmFragmentList() {
        return mFragmentList;
    }

    public ShoppingGuidePagerAdapter(
            final FragmentManager fm,
            final List<IntroBean> introBeanList) {

        super(fm);

        this.introBeanList = introBeanList;
        mFragmentList = new ArrayList<>();
        for(final IntroBean bean : introBeanList){
            // Types other than webview add no fragment, and a null type throws from the String
            // switch.
            switch (bean.getType()){
                case "webview":
                    mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(), bean.getWv().getModel()));

                    break;
            }
        }

    }
    public ShoppingGuidePagerAdapter(
            final FragmentManager fm,
            final List<IntroBean> introBeanList,
            final String unitKey,
            final String no,
            final String area_list) {

        super(fm);

        this.introBeanList = introBeanList;
        mFragmentList = new ArrayList<>();
        for(final IntroBean bean : introBeanList){
            // area_list is parsed again for each bean and looked up under the bean's type, for
            // example the vod entry for a vod bean; webview beans ignore it.
            final String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list),bean.getType());
            switch (bean.getType()){
                case "webview":
                    mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(), bean.getWv().getModel()));

                    break;
                case "vod":
                    mFragmentList.add(UserCourseVodListForScFragment.newInstance(unitKey,no,pageData));
                    break;
                case "live":
                    mFragmentList.add(UserCourseLiveListForScFragment.newInstance(unitKey,no,pageData));
                    break;
            }
        }

    }




    @Override
    public Fragment getItem(final int position) {
        // Positions at or beyond the fragment count yield null instead of throwing.
        return getCount() > position
                ?
                mFragmentList.get(position)
                :
                null;
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public void setNewData(final List<IntroBean> newData) {


        this.introBeanList = newData;

        // Clearing and refilling keeps the same list object that getmFragmentList hands out.
        mFragmentList.clear();
        for(final IntroBean bean : newData){
            switch (bean.getType()){
                case "webview":
                    mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(), bean.getWv().getModel()));

                    break;
            }
        }

        notifyDataSetChanged();
    }
    public void setNewData(
            final List<IntroBean> newData,
            final String unitKey,
            final String no,
            final String area_list){

        this.introBeanList = newData;

        mFragmentList.clear();
        for(final IntroBean bean : newData){

            // Same per-type lookup of area_list as in the long constructor.
            final String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list),bean.getType());
            switch (bean.getType()){
                case "webview":
                    mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(), bean.getWv().getModel()));

                    break;
                case "vod":
                    mFragmentList.add(UserCourseVodListForScFragment.newInstance(unitKey,no,pageData));
                    break;
                case "live":
                    mFragmentList.add(UserCourseLiveListForScFragment.newInstance(unitKey,no,pageData));
                    break;
            }

        }

        notifyDataSetChanged();
    }


    @Override
    public CharSequence getPageTitle(final int position) {
        // Titles come from introBeanList by position, so they match the pages only while every
        // bean produced a fragment.
        return introBeanList.get(position).getTitle();
    }


    @Override
    public int getItemPosition(final Object object) {
        // Answering POSITION_NONE on every query makes notifyDataSetChanged remove all current
        // pages and ask getItem for them again.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the superclass's finishUpdate is caught and only printed to
        // standard output; any other exception still propagates.
        try {
            super.finishUpdate(container);
        } catch(NullPointerException e) {
            // 什么也不执行

            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

}
