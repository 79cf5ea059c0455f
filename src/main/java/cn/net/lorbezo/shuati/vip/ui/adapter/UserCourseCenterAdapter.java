/*
 * Recycler adapter for CourseBean items that creates UserCourseCenterViewHolder rows, passing each
 * holder the optional list given at construction.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.ui.viewholder.UserCourseCenterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
* 课程中心适配器
* */
public class UserCourseCenterAdapter extends RecyclerArrayAdapter<CourseBean> {
    /**
     * Stays null when the adapter is built with the one-argument constructor.
     */
    List<CourseBean> list;

    public UserCourseCenterAdapter(final Context context) {
        super(context);
    }

    public UserCourseCenterAdapter(final Context context, final List<CourseBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(final ViewGroup parent, final int viewType) {
        // With a list, each holder receives it; without one, the holder's single-argument
        // constructor is used.
        return list != null ? new UserCourseCenterViewHolder(parent, list) : new UserCourseCenterViewHolder(parent);
    }
}
