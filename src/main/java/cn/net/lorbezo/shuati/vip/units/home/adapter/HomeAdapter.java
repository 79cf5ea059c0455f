/*
 * Drives a RecyclerView of home-page blocks. The constructor reads the JSON array under
 * "c.other.block_list" into BlockType entries, one row per entry. getItemViewType maps each
 * entry's blockID to an int code through getBlockType, and onCreateViewHolder turns that code into
 * a holder from the matching block singleton. onBindViewHolder dispatches on the holder's class to
 * the same singleton's bindUI. Singletons are created by init in onCreateViewHolder before binding
 * reaches their getInstance, and destoryBlocks drops the listed ones so the next init builds fresh
 * ones.
 */
package cn.net.lorbezo.shuati.vip.units.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Adverts;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Course;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Menu;
import cn.net.lorbezo.shuati.vip.units.home.blocks.News;
import cn.net.lorbezo.shuati.vip.units.home.blocks.PhysicalGoods;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Point;
import cn.net.lorbezo.shuati.vip.units.home.blocks.QuestionSet;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Special;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Unknow;
import cn.net.lorbezo.shuati.vip.units.home.model.BlockType;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getBlockType. They only need to be distinct, so gaps such as 4
     * and 6 to 8 are harmless. Any id with no matching case becomes UN_KNOW, -1, which falls to
     * the default branch of onCreateViewHolder.
     */
    private final int ADVERTIS = 0;
    private final int MENU = 1;
    private final int COURSE = 2;
    private final int QUESTION_SET = 3;
    private final int SPECIAL = 5;
    private final int PHYSICALGOODS = 9;
    private final int POINT = 10;
    private final int NEWS = 11;
    private final int UN_KNOW = -1;
    /**
     * Kept for Point, whose init here takes the fragment as well as the context.
     */
    private BaseUnitFragment fragment;
    private List<BlockType> blockTypes;
    private Context context;
    /**
     * Overwritten on each bind with that block's bindUI result, so it holds only the value for the
     * block bound most recently.
     */
    boolean visiable = true;

    /**
     * Takes the context from the fragment, so the fragment should already be attached. The block
     * list is read only here and has no setter, so a changed list needs a new adapter.
     */
    public HomeAdapter(BaseUnitFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();

        Log.e("ok", "block_list = " + Pdu.dp.get("c.other.block_list"));
        // getItemCount and getItemViewType both index this list directly, so it must be non-null
        // after this conversion.
        blockTypes = Pdu.dp.getJsonArray("c.other.block_list").toJavaList(BlockType.class);

    }

    @Override
    public int getItemViewType(int position) {
        // For example, "blocks_menu" gives 1, while "blocks_video" gives -1 and later gets an
        // Unknow holder.
        return getBlockType(blockTypes.get(position).blockID);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case calls init, which creates the block singleton on first use and otherwise
        // returns the existing one. getViewHolder then inflates a new holder and stores it on the
        // singleton, so each block remembers only its last-created holder.
        switch (viewType) {
            case ADVERTIS:
                return Adverts.init(context).getViewHolder(parent);
            case MENU:
                return Menu.init(context).getViewHolder(parent);
            case COURSE:
                return Course.init(context).getViewHolder(parent);
            case QUESTION_SET:
                return QuestionSet.init(context).getViewHolder(parent);
            case SPECIAL:
                return Special.init(context).getViewHolder(parent);
            case PHYSICALGOODS:
                return PhysicalGoods.init(context).getViewHolder(parent);
            case POINT:
                return Point.init(context, fragment).getViewHolder(parent);
            case NEWS:
                return News.init(context).getViewHolder(parent);
            default:
                return Unknow.init(context).getViewHolder(parent);
        }
    }

    /**
     * 释放资源
     */
    public void destoryBlocks() {
        // Clears these blocks' static instances so later init calls create new ones with the
        // current context. Until then, getInstance returns null, as Adverts.getInstance and
        // Menu.getInstance show.
        Adverts.destory();
        Menu.destory();
        Course.destory();
        QuestionSet.destory();
        Special.destory();
        PhysicalGoods.destory();
        News.destory();
        Unknow.destory();
    }

    public void refreshPoint(){
        // Reaches the Point singleton that onCreateViewHolder creates through Point.init.
        Point.getInstance().refresh();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type. Menu, Course and PhysicalGoods also get
        // the row's BlockType, while the others get only the holder.
        if (holder instanceof Adverts.ViewHolder) {
            visiable = Adverts.getInstance().bindUI((Adverts.ViewHolder) holder);

        } else if (holder instanceof Menu.ViewHolder) {
            visiable = Menu.getInstance().bindUI((Menu.ViewHolder) holder, blockTypes.get(position));

        } else if (holder instanceof Course.ViewHolder) {
            visiable = Course.getInstance().bindUI((Course.ViewHolder) holder, blockTypes.get(position));

        } else if (holder instanceof QuestionSet.ViewHolder) {
            visiable = QuestionSet.getInstance().bindUI((QuestionSet.ViewHolder) holder);

        } else if (holder instanceof Special.ViewHolder) {
            visiable = Special.getInstance().bindUI((Special.ViewHolder) holder);

        } else if (holder instanceof PhysicalGoods.ViewHolder) {
            visiable = PhysicalGoods.getInstance().bindUI((PhysicalGoods.ViewHolder) holder, blockTypes.get(position));

        } else if (holder instanceof News.ViewHolder) {
            visiable = News.getInstance().bindUI((News.ViewHolder) holder);

        } else if (holder instanceof Point.ViewHolder) {
            visiable = Point.getInstance().bindUI((Point.ViewHolder) holder);

        } else {
            visiable = Unknow.getInstance().bindUI(holder);
        }

    }

    @Override
    public int getItemCount() {
        // One row per list entry, including entries with unknown ids, which still get an Unknow
        // holder.
        return blockTypes.size();
    }

    public int getBlockType(String blockId) {
        // Starts as UN_KNOW, so ids with no case, and the voice, ebook, question_volume and video
        // cases that only break, return -1. A null blockId makes the string switch throw
        // NullPointerException.
        int type = UN_KNOW;
        switch (blockId) {

            case "blocks_advertising":
                type = ADVERTIS;
                break;
            case "blocks_menu":
                type = MENU;
                break;
            case "blocks_course":
                type = COURSE;
                break;

            case "blocks_question_set":
                type = QUESTION_SET;
                break;

            case "blocks_special":
                type = SPECIAL;
                break;

            case "blocks_physicalgoods":
                type = PHYSICALGOODS;
                break;
            case "blocks_point":
                type = POINT;
                break;
            case "blocks_news":
                type = NEWS;
                break;
            case "blocks_voice":
                break;
            case "blocks_ebook":
                break;
            case "blocks_question_volume":
                break;
            case "blocks_video":
                break;
        }
        return type;
    }
}
