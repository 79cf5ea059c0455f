/*
 * Builds and binds the home menu block as a static singleton. getViewHolder creates a fresh
 * MenuItemAdapter and inflates blocks_menu. bindUI picks a horizontal row or a five-column grid
 * from the block's overflow option, filters the "p.menu" entries by canShow, fills the adapter and
 * wires clicks to each entry's cmd. MenuItemAdapter shows each MenuBean as an icon and a name, and
 * destory drops the singleton so the next init starts over.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.home.model.BlockType;
import cn.net.lorbezo.shuati.vip.units.home.model.MenuBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class Menu {
    private static Menu instance;
    public ViewHolder viewHolder;
    private MenuItemAdapter adapter;
    private Context context;

    public Menu(Context context) {
        this.context = context;
    }

    public static synchronized Menu init(Context context) {
        if (instance == null) {
            instance = new Menu(context);
        }
        return instance;
    }

    public static synchronized Menu getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    /**
     * Must run before bindUI, which attaches this adapter. Each new holder replaces the previous
     * adapter with a fresh one.
     */
    public Menu.ViewHolder getViewHolder(ViewGroup parent) {
        adapter = new MenuItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_menu, parent, false));
        return viewHolder;
    }

    public boolean bindUI(Menu.ViewHolder holder, BlockType type) {
        // A layout manager is set on every bind. "roll" gives a single horizontal row; anything
        // else, null included, gives 5 columns, so 7 items fill rows of 5 and 2.
        boolean visiable = true;
        if (TextUtils.equals(type.options.overflow, "roll")) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        }
        holder.recyclerView.setAdapter(adapter);

        // The click listener captures this same list that fills the adapter, so click positions
        // line up with the shown items.
        List<MenuBean> menuBeans = Pdu.dp.getJsonArray("p.menu").toJavaList(MenuBean.class);
        if (menuBeans != null) {
            // After each removal, the index steps back so the entry now shifted into i is still
            // checked.
            for (int i = 0; i < menuBeans.size(); i++) {
                if (!menuBeans.get(i).canShow()) {
                    menuBeans.remove(i);
                    i--;
                }
            }
        }

        if (menuBeans != null && menuBeans.size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated binds from appending duplicate items.
            adapter.clear();
            adapter.addAll(menuBeans);
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.e("ok", "cmd = " + menuBeans.get(position).cmd);
                    if (!TextUtils.isEmpty(menuBeans.get(position).cmd)) {
                        Pdu.cmd.run(context, menuBeans.get(position).cmd);
                    }
                }
            });
            visiable = true;
        } else {
            // With no showable entries, the whole row is hidden and false is returned.
            holder.itemView.setVisibility(View.GONE);
            visiable = false;
        }
        return visiable;
    }

    public static void destory() {
        instance = null;
    }


    /**
     * Static, so it holds no reference to a Menu instance.
     */
    public static class MenuItemAdapter extends RecyclerArrayAdapter<MenuBean> {


        public MenuItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuItemAdapter.ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<MenuBean> {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;

            public ViewHolder(ViewGroup parent) {
                // super receives the item_blovks_menu layout id, and ButterKnife then binds ivIcon
                // and tvName from the resulting itemView.
                super(parent, R.layout.item_blovks_menu);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(MenuBean data) {
                ImageLoad.load(getContext(), ivIcon, data.icon);
                tvName.setText(data.name);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
