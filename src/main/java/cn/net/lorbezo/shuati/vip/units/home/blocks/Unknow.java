/*
 * Supplies a placeholder home block that inflates a fixed layout and, when bound, always hides it
 * and returns false. One shared instance is created by init and cleared by destory; the holder is
 * an inner class, so it is created through that instance.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;

public class Unknow {

    /**
     * Has no view fields; the holder only carries the inflated root view.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;

    /**
     * Only the first init stores its context; later calls return that same instance and ignore
     * their argument.
     */
    private static Unknow instance = null;

    public Unknow(Context context) {
        this.context = context;
    }

    public static synchronized Unknow init(Context context) {
        if (instance == null) {
            instance = new Unknow(context);
        }

        return instance;
    }

    public static synchronized Unknow getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    //得到ViewHold
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        // The layout is inflated without attaching it to the parent, as RecyclerView requires,
        // because the list adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_un_know, parent, false));
    }

    //绑定数据
    public boolean bindUI(RecyclerView.ViewHolder viewHolder) {
        //未知模块，始终隐藏rv，返回false
        ViewHolderHelper.setRvVisibility(false, viewHolder.itemView);
        return false;
    }

    //销毁
    public static void destory() {
        instance = null;
    }
}
