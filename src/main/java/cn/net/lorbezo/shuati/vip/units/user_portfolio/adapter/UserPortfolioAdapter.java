/*
 * Binds the user portfolio list to course data: RecyclerArrayAdapter keeps the CourseBean items,
 * and each row view is built by UserPortfolioViewHolder, which fills itself from one CourseBean.
 */
package cn.net.lorbezo.shuati.vip.units.user_portfolio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.units.user_portfolio.viewholder.UserPortfolioViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserPortfolioAdapter extends RecyclerArrayAdapter<CourseBean> {

    /**
     * 构造函数
     *
     * @param context 传入上下文
     */
    public UserPortfolioAdapter(Context context) {
        // The context goes to the base adapter, which holds the item list and its add and clear
        // operations.
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row uses the same course layout.
        return new UserPortfolioViewHolder(parent);
    }
}
