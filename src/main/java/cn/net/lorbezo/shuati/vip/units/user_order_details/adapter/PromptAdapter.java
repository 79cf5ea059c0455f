/*
 * Lists text prompts from a fastjson array: each row inflates item_prompt and shows the element at
 * its position as a string in Style.gray2. A null array gives zero rows.
 */
package cn.net.lorbezo.shuati.vip.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;

import com.alibaba.fastjson.JSONArray;

public class PromptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds only the most recently bound holder, since onBindViewHolder overwrites it on every
     * bind.
     */
    private ListViewHolder holder;
    private JSONArray js;

    public PromptAdapter(Context mContext, JSONArray js) {
        this.mContext = mContext;
        this.js = js;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies its layout params while leaving
        // RecyclerView to add the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_prompt, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and only ever creates
        // ListViewHolder.
        holder = (ListViewHolder) vh;
        holder.customText.setTextColor(Style.gray2);
        holder.customText.setText(js.getString(position));
    }

    @Override
    public int getItemCount() {
        return js != null ? js.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView customText;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Fills customText from the tv view in itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
