/*
 * Builds the pages of a ViewPager from a list of course areas: each entry typed "question_set"
 * becomes an exercise-list fragment and each "exam_doexam" becomes an exam-list fragment, and
 * entries of any other type get no page. Each fragment receives unitKey, no, type and the part of
 * area_list found under its entry's type. setNewData rebuilds the pages and moves the item id base
 * forward, so FragmentPagerAdapter, which finds existing fragments by item id, creates new ones
 * instead of reusing the old ones.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_question_set.page.UserQuestionExamListFragment;
import cn.net.lorbezo.shuati.vip.units.user_question_set.page.UserQuestionExerListFragment;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionSGPagerAdapter extends FragmentPagerAdapter {

    /**
     * Also the source of page titles, which getPageTitle reads by pager position.
     */
    private List<CourseAreaBean> courseAreaBeanList;
    /**
     * Pages in pager order, filled only from entries of the two handled types.
     */
    private List<Fragment> mFragmentList;
    /**
     * This field and the three after it keep the constructor arguments so that setNewData can
     * build fragments with the same values.
     */
    private String unitKey;
    private String no;
    private String area_list;
    private String type;
    /**
     * Last fragment built for a "question_set" entry, or null if the current list has none; gives
     * callers direct access to that page.
     */
    private UserQuestionExerListFragment questionExerListFragment;
    private UserQuestionExamListFragment questionExamListFragment;
    /**
     * Added to each position to form item ids; grows on every setNewData so new pages never reuse
     * old ids.
     */
    private long itemIdOffset;

    public UserQuestionExerListFragment getQuestionExerListFragment() {
        return questionExerListFragment;
    }

    public UserQuestionExamListFragment getQuestionExamListFragment() {
        return questionExamListFragment;
    }

    public QuestionSGPagerAdapter(FragmentManager fm, List<CourseAreaBean> courseAreaBeanList, String unitKey, String no, String area_list, String type) {
        super(fm);
        this.courseAreaBeanList = courseAreaBeanList;
        this.unitKey = unitKey;
        this.no = no;
        this.area_list = area_list;
        this.type = type;
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            // area_list is parsed again for each entry and looked up with the entry's type, and
            // the result becomes the fragment's third argument.
            String areaJson = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            // A string switch on a null type throws NullPointerException; unknown types fall to
            // default and add no page.
            switch (courseAreaBean.type) {
                case "question_set":
                    questionExerListFragment = UserQuestionExerListFragment.newInstance(unitKey, no, areaJson, type);
                    mFragmentList.add(questionExerListFragment);
                    break;
                case "exam_doexam":
                    questionExamListFragment = UserQuestionExamListFragment.newInstance(unitKey, no, areaJson, type);
                    mFragmentList.add(questionExamListFragment);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a fragment built in advance; FragmentPagerAdapter calls this only when it has no
        // fragment stored under this position's item id.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Reports 0 when the list is null.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // With two pages, ids start as 0 and 1; after one setNewData the offset is 2, so the new
        // pages get ids 2 and 3.
        return itemIdOffset + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in the list keeps its index, and a replaced one gets POSITION_NONE, so
        // the ViewPager removes it after notifyDataSetChanged.
        return mFragmentList.contains(object) ? mFragmentList.indexOf(object) : POSITION_NONE;
    }

    public void setNewData(List<CourseAreaBean> courseAreaBeanList) {
        this.courseAreaBeanList = courseAreaBeanList;
        // Must run before clear(), because the offset grows by the old page count.
        itemIdOffset += mFragmentList.size();
        mFragmentList.clear();
        // Cleared so a type missing from the new list leaves null instead of a fragment that is no
        // longer shown.
        questionExerListFragment = null;
        questionExamListFragment = null;
        for (int i = 0; i < this.courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            String areaJson = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            switch (courseAreaBean.type) {
                case "question_set":
                    questionExerListFragment = UserQuestionExerListFragment.newInstance(unitKey, no, areaJson, type);
                    mFragmentList.add(questionExerListFragment);
                    break;
                case "exam_doexam":
                    questionExamListFragment = UserQuestionExamListFragment.newInstance(unitKey, no, areaJson, type);
                    mFragmentList.add(questionExamListFragment);
                    break;
                default:
                    break;
            }
        }

        // Makes the ViewPager ask getCount and getItemPosition again and drop the old pages.
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title is taken from the area entry at the same index.
        return courseAreaBeanList.get(position).title;
    }
}
