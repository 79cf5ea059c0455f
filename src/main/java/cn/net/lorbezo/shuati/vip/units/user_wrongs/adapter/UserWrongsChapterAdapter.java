/*
 * Binds a list of PointBean items to UserWrongsChapterViewHolder rows and relays row clicks
 * outward. Each new holder gets the adapter's context and chapter key, and registers the adapter
 * as its click listener. The adapter forwards left and right clicks to the one listener stored
 * through setErvOnItemClickListener. That setter must be called before any row is clicked, since
 * the forwarding methods call the stored listener directly.
 */
package cn.net.lorbezo.shuati.vip.units.user_wrongs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.PointBean;
import cn.net.lorbezo.shuati.vip.units.user_wrongs.viewholder.UserWrongsChapterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserWrongsChapterAdapter extends RecyclerArrayAdapter<PointBean> implements UserWrongsChapterViewHolder.ErvOnItemClickListener {

    //上下文
    private Context context;
    /**
     * Passed unchanged to every view holder this adapter creates.
     */
    private String chapterKey;
    //设置监听器
    private UserWrongsChapterViewHolder.ErvOnItemClickListener ervOnItemClickListener;

    public UserWrongsChapterAdapter(Context context, String chapterKey) {
        super(context);
        this.context = context;
        this.chapterKey = chapterKey;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        UserWrongsChapterViewHolder userWrongsChapterViewHolder = new UserWrongsChapterViewHolder(parent, context, chapterKey);
        // Holders report to the adapter rather than to the outside listener, so setting a new
        // outside listener later also applies to rows already created.
        userWrongsChapterViewHolder.setErvOnItemClickListener(this);
        return userWrongsChapterViewHolder;
    }

    @Override
    public void leftItemERVOnClick(View v, int position) {
        // The position is whatever the view holder reports, passed through unchanged.
        ervOnItemClickListener.leftItemERVOnClick(v, position);
    }

    @Override
    public void rightItemERVOnClick(View v, int position) {
        ervOnItemClickListener.rightItemERVOnClick(v, position);
    }

    /**
     * The setter and the stored field use the view holder's listener type, not this nested
     * interface, so implementing only this one does not fit the setter.
     */
    public interface ErvOnItemClickListener {
        void leftItemERVOnClick(View v, int position);

        void rightItemERVOnClick(View v, int position);
    }

    public void setErvOnItemClickListener(UserWrongsChapterViewHolder.ErvOnItemClickListener ervOnItemClickListener) {
        this.ervOnItemClickListener = ervOnItemClickListener;
    }
}
