/*
 * Builds one tab fragment for each course area whose type is live, vod, question_set or
 * exam_doexam. Each fragment receives its slice of the area_list JSON, looked up by the area type.
 * The adapter keeps typed references to the last fragment of each kind so callers can reach them
 * through the getters. setNewData rebuilds every fragment from a new area list. It shifts the item
 * ids and reports every position as changed, so the pager throws away the old pages instead of
 * reusing them.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseExamListFragment;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseExerListFragment;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseLiveListFragment;
import cn.net.lorbezo.shuati.vip.units.user_course.page.UserCourseVodListFragment;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCourseSGPagerAdapter extends FragmentPagerAdapter {
    private List<CourseAreaBean> courseAreaBeanList;
    private List<Fragment> mFragmentList;
    /**
     * Offset added to every item id; it grows on each setNewData so new pages never share an id
     * with discarded ones.
     */
    private long mBaseId = 0;
    private String unitKey;
    private String no;
    private String area_list;
    private String type;

    public UserCourseExerListFragment getCourseExerListFragment() {
        return courseExerListFragment;
    }

    public UserCourseLiveListFragment getCourseLiveListFragment() {
        return courseLiveListFragment;
    }

    public UserCourseVodListFragment getCourseVodListFragment() {
        return courseVodListFragment;
    }

    public UserCourseExamListFragment getCourseExamListFragment() {
        return courseExamListFragment;
    }

    /**
     * Each reference stays null when no area of that type is present, so callers of the getters
     * must check for null.
     */
    private UserCourseLiveListFragment courseLiveListFragment;
    private UserCourseVodListFragment courseVodListFragment;
    private UserCourseExerListFragment courseExerListFragment;
    private UserCourseExamListFragment courseExamListFragment;

    public UserCourseSGPagerAdapter(FragmentManager fm, List<CourseAreaBean> courseAreaBeanList, String unitKey, String no, String area_list, String type) {
        super(fm);
        this.courseAreaBeanList = courseAreaBeanList;
        this.unitKey = unitKey;
        this.no = no;
        this.area_list = area_list;
        this.type = type;
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            final CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            // Example: for an area of type "vod", pageData is the value stored under the "vod" key
            // of area_list. The JSON is parsed again on every pass of the loop.
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            // An area whose type matches none of the cases adds no fragment. If two areas share a
            // type, both fragments are added but the field keeps only the second.
            switch (courseAreaBean.type) {
                case "live":
                    courseLiveListFragment = UserCourseLiveListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseLiveListFragment);
                    break;
                case "vod":
                    courseVodListFragment = UserCourseVodListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseVodListFragment);
                    break;
                case "question_set":
                    courseExerListFragment = UserCourseExerListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExerListFragment);
                    break;
                case "exam_doexam":
                    courseExamListFragment = UserCourseExamListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExamListFragment);
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its cached fragments by this id. Example: if the first set
        // had 3 pages, ids 0..2; after setNewData mBaseId is 3 and the new pages get ids 3..5, so
        // the stale fragments cannot be restored into the new slots.
        return mBaseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so notifyDataSetChanged rebuilds all pages rather
        // than keeping them in place.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed in courseAreaBeanList, while pages are indexed in mFragmentList.
        return courseAreaBeanList.get(position).title;
    }

    /**
     * Must bump mBaseId before clearing, because the old page count is needed to pick ids no
     * earlier page used.
     */
    public void setNewData(List<CourseAreaBean> newData) {
        this.courseAreaBeanList = newData;
        mBaseId += mFragmentList.size();
        mFragmentList.clear();
        // Cleared so the getters return null for any type that is missing from the new list,
        // rather than a discarded fragment.
        courseLiveListFragment = null;
        courseVodListFragment = null;
        courseExerListFragment = null;
        courseExamListFragment = null;
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            final CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            // Page data still comes from the area_list captured in the constructor; only the list
            // of areas is replaced.
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            switch (courseAreaBean.type) {
                case "live":
                    courseLiveListFragment = UserCourseLiveListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseLiveListFragment);
                    break;
                case "vod":
                    courseVodListFragment = UserCourseVodListFragment.newInstance(unitKey, no, pageData);
                    mFragmentList.add(courseVodListFragment);
                    break;
                case "question_set":
                    courseExerListFragment = UserCourseExerListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExerListFragment);
                    break;
                case "exam_doexam":
                    courseExamListFragment = UserCourseExamListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(courseExamListFragment);
                    break;
            }
        }
        notifyDataSetChanged();
    }
}
