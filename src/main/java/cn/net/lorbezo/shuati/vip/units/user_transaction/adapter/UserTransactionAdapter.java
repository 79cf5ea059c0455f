/*
 * Adapts a mixed list of rows for a RecyclerView: String items become blank separator lines, and
 * UserTransactionAreaBean items become transaction rows. getViewType picks the type from each
 * item's runtime class. OnCreateViewHolder builds the matching holder and connects every
 * transaction row's coupon callback to the single listener registered on this adapter.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_transaction.model.UserTransactionAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewholder.BlankLine2ViewHolder;
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewholder.UserTransactionViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserTransactionAdapter extends RecyclerArrayAdapter<Object> {
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_BLANK_LINE = 1;
    public static final int TYPE_ITEM = 2;

    public UserTransactionAdapter(Context context) {
        super(context);
    }



    @Override
    public int getViewType(int position) {
        //在不同的位置返回不同的ViewType

        if(getItem(position) instanceof String){
            return TYPE_BLANK_LINE;
        }
        if (getItem(position) instanceof UserTransactionAreaBean){
            return TYPE_ITEM;
        }

        // Any other item class falls through to TYPE_INVALID, which OnCreateViewHolder rejects
        // with an exception.
        return TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        //用各自的ViewHolder加载不同的Type布局
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_BLANK_LINE:
                holder = new BlankLine2ViewHolder(parent);
                break;
            case TYPE_ITEM: {
                UserTransactionViewHolder ViewHolder = new UserTransactionViewHolder(parent);
                holder = ViewHolder;
                // Each transaction holder gets its own callback that forwards to the adapter-level
                // listener.
                ViewHolder.setOnItemCouponListener(new UserTransactionViewHolder.OnItemCouponListener() {
                    @Override
                    public void onItemDisc(String curid) {
                        // The adapter listener always receives an empty string rather than the
                        // row's curid. The field is read without a null check, so
                        // setOnItemCouponListener must be called before any row can report a
                        // click.
                        mItemCouponListener.onItemDisc("");
                    }
                });
                break;
            }
            default:
                // This is reached for TYPE_INVALID, that is, an item that is neither a String nor
                // a UserTransactionAreaBean.
                throw  new InvalidParameterException();
        }
        return holder;
    }


    private OnItemCouponListener mItemCouponListener;

    public void setOnItemCouponListener(OnItemCouponListener listener) {
        this.mItemCouponListener = listener;
    }
    public interface OnItemCouponListener {
        void onItemDisc(String curid);
    }

}
