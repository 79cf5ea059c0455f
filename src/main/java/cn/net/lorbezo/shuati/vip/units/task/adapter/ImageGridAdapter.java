/*
 * Backs a GridView of chosen images held as Files or Strings in one Object list. When maxNum is
 * not ONLY_SHOW and fewer than maxNum items are held, a trailing add cell is shown. Both
 * constructors measure the grid and attach this adapter to it. Every mutator calls
 * notifyDataSetChanged so the grid redraws. Each cell is made square from the grid's measured
 * width and column count. Taps on an image, the add button or a remove button are only reported to
 * the OnHandleListener, which decides what to change.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:GridView图片适配器
 */
public class ImageGridAdapter extends BaseAdapter
{
    /**
     * Passing this as maxNum gives display-only mode: no add cell, and remove buttons stay
     * invisible.
     */
    public static final int ONLY_SHOW = -1;
    private Context context;
    private int maxNum; //最多允许添加多少张图片
    private List<Object> list;
    private GridView gridView;
    private OnHandleListener onHandleListener; //监听操作：查看、添加、移除
    private int addIcon = R.drawable.ic_image_add; //添加按钮图标
    private boolean loadRound = false; //是否要切圆图片

    public ImageGridAdapter(Context context, GridView gridView, int maxNum)
    {
        this.list = new ArrayList<>();
        this.context = context;
        this.maxNum = maxNum;
        this.gridView = gridView;
        // Measures with unspecified specs; setData later reads getMeasuredWidth from this grid to
        // size every cell.
        gridView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        gridView.setAdapter(this);
    }

    public ImageGridAdapter(Context context, GridView gridView, int maxNum, int addIcon)
    {
        this.list = new ArrayList<>();
        this.context = context;
        this.maxNum = maxNum;
        this.addIcon = addIcon;
        this.gridView = gridView;
        gridView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        gridView.setAdapter(this);
    }

    /**
     * Returns this so it can be chained after construction; it affects only cells bound after the
     * call.
     */
    public ImageGridAdapter loadRound(boolean loadRound)
    {
        this.loadRound = loadRound;
        return this;
    }

    /**
     * 添加数据
     */
    public void addAll(List<File> list)
    {
        if (list == null) return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Strings share the same list as Files and are passed to ImageLoad the same way.
     */
    public void addAllToString(List<String> list)
    {
        if (list == null) return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * null is ignored; any other object is accepted and later handed to ImageLoad as is.
     */
    public void add(Object path)
    {
        if (path == null) return;
        list.add(path);
        notifyDataSetChanged();
    }

    /**
     * 获取图片路径
     */
    public List<Object> getAllData()
    {
        // Returns the live list, not a copy; changes made through it do not refresh the grid.
        return list;
    }

    /**
     * Keeps only non-empty String items, so [File, "a", ""] yields ["a"].
     */
    public List<String> getAllDataToString()
    {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getAllData().size(); i++)
        {
            if (getAllData().get(i) instanceof String)
                if (!TextUtils.isEmpty(getAllData().get(i) + ""))
                    list.add(getAllData().get(i) + "");
        }
        return list;
    }

    /**
     * 移除数据
     */
    public void remove(int position)
    {
        // A position at or beyond the size is ignored, though the grid still refreshes; position
        // must not be negative.
        if (list.size() > position) list.remove(position);

        notifyDataSetChanged();
    }

    public void clear()
    {
        list.clear();
        notifyDataSetChanged();
    }

    public int getSurplus()
    {
        // Remaining capacity, never below 0; maxNum 9 with 4 items gives 5, and ONLY_SHOW (-1)
        // always gives 0.
        if (maxNum - list.size() > 0)
            return maxNum - list.size();
        else
            return 0;
    }

    @Override
    public int getCount()
    {
        // The extra count is the add cell: maxNum 9 with 4 items gives 5 cells, the last being the
        // add cell; with 9 items, 9 cells and no add cell.
        if (maxNum != ONLY_SHOW && list.size() < maxNum)
            return list.size() + 1;
        else
            return list.size();
    }

    public int getDataCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // The add cell's position lies past the data and returns null.
        return position < list.size() && list != null ?
                list.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new cell is inflated only when none is recycled; the holder travels with the view
        // through its tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Every visibility and listener is reset on each bind, because a recycled cell may have
        // shown a different position or the add cell.
        holder.setData(position);
        return convertView;
    }

    class ViewHolder
    {
        @BindView(R.id.itemImage_image) ImageView image; //图片
        @BindView(R.id.itemImage_remove) ImageView imageRemove; //移除
        @BindView(R.id.itemImage_image_add) ImageView add; //添加
        @BindView(R.id.itemImage_parent) RelativeLayout relativeParent; //父布局

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

        private void setData(final int position)
        {
            //宽度设置
            int with = (gridView.getMeasuredWidth() - (gridView.getHorizontalSpacing()
                    * (gridView.getNumColumns() - 1))) / (gridView.getNumColumns());
            // Cell side = (grid width − spacing × (columns − 1)) / columns; width 1000, spacing 20
            // and 4 columns give (1000 − 60) / 4 = 235, used for both sides; the cast requires the
            // cell's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    relativeParent.getLayoutParams();
            layoutParams.width = with;
            layoutParams.height = with;
            relativeParent.setLayoutParams(layoutParams);

            //加按钮的图标设置
            add.setImageResource(addIcon);

            //显示和添加
            if (position < list.size())
            {
                // Data cell: the stored File or String is loaded, rounded when loadRound is set,
                // with ic_default_icon passed to ImageLoad.
                if (loadRound)
                    ImageLoad.loadRound(context, image, list
                            .get(position), R.drawable.ic_default_icon);
                else
                    ImageLoad.load(context, image, list
                            .get(position), R.drawable.ic_default_icon);

                add.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                imageRemove.setVisibility(View.VISIBLE);
                // This later call decides the final state: in ONLY_SHOW mode the remove button is
                // INVISIBLE, which keeps its space in the layout.
                imageRemove.setVisibility(maxNum != ONLY_SHOW ? View.VISIBLE : View.INVISIBLE);
            }
            else
            {
                // Only the trailing cell counted by getCount reaches this branch.
                add.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                imageRemove.setVisibility(View.INVISIBLE);
            }

            // Each listener captures this bind's position, which is why they are re-created on
            // every bind.
            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (onHandleListener != null)
                        onHandleListener.onClick(position);
                }
            });

            // onAdd carries no position; getSurplus gives how many more items fit.
            add.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onHandleListener != null)
                        onHandleListener.onAdd();
                }
            });

            // Only reports the index; the handler must call remove(position) itself for the item
            // to disappear.
            imageRemove.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (onHandleListener != null)
                        onHandleListener.onRemove(position);
                }
            });
        }
    }

    /**
     * While no listener is set, all three kinds of taps are ignored.
     */
    public void setOnHandleListener(OnHandleListener onHandleListener)
    {
        this.onHandleListener = onHandleListener;
    }

    public interface OnHandleListener
    {
        void onClick(int position); //点击

        void onRemove(int position); //移除

        void onAdd(); //添加提示
    }
}
