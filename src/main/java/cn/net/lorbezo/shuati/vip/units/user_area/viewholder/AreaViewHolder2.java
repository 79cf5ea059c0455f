/*
 * Renders one GroupsBean as an optional title plus a flow of tags holding its area labels, and
 * keeps the chosen area in static fields shared with UserAreaActivity and SkbApp. setData builds a
 * fresh TagAdapter from the group's areas, checks the tag whose key equals
 * UserAreaActivity.curAreaKey, and installs a click listener that updates the selected key and
 * count. setAdapter and setTitleRight must be called before binding, because setData and its
 * listener may dereference both. SkbApp.area3_lastPosition records which group row holds the
 * selection, so that row can be redrawn when a tag in another group is tapped.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.viewholder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_area.model.GroupsBean;
import cn.net.lorbezo.shuati.vip.units.user_area.page.UserAreaActivity;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Set;

public class AreaViewHolder2 extends BaseViewHolder<GroupsBean> {

    private TextView tv_title_area_2;
    private TagFlowLayout id_flowlayout;
    private TagAdapter<String> mAdapter;
    /**
     * Owning list adapter, used to turn this holder's bean into its row position for
     * notifyItemChanged and area3_lastPosition.
     */
    private RecyclerArrayAdapter<GroupsBean> adapter;
    private TextView titleRight;

    public void setTitleRight(TextView titleRight) {
        this.titleRight = titleRight;
    }

    public AreaViewHolder2(ViewGroup parent) {
        super(parent, R.layout.item_area_2);
        tv_title_area_2 = (TextView) $(R.id.tv_title_area_2);
        id_flowlayout = (TagFlowLayout) $(R.id.id_flowlayout);
    }

    @Override
    public void setData(final GroupsBean areaBean_2) {
        Log.i("ViewHolder", "position" + getDataPosition());
        // A null or empty label hides the title with GONE, so no blank space is left above the
        // tags.
        if (areaBean_2.label == null || TextUtils.isEmpty(areaBean_2.label)) {
            tv_title_area_2.setVisibility(View.GONE);
        } else {
            tv_title_area_2.setVisibility(View.VISIBLE);
            tv_title_area_2.setText(areaBean_2.label);
        }
        tv_title_area_2.setTextColor(Style.gray2);
        tv_title_area_2.setTextSize(SkbApp.style.fontsize(28, false));

        final LayoutInflater mInflater = LayoutInflater.from(SkbApp.getmContext());
        final String[] mVals = genTextArray(areaBean_2);
        int index;

        // A new adapter is created on each bind, so tag checks from a previously bound group are
        // not carried over.
        id_flowlayout.setAdapter(mAdapter = new TagAdapter<String>(mVals) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flowlayout_tv,
                        id_flowlayout, false);
                tv.setText(s);
                tv.setTextSize(SkbApp.style.fontsize(28, false));
                // Checked tags use themeA1 and unchecked tags use gray1, so the tag color follows
                // TagFlowLayout's checked state without manual recoloring.
                ColorStateList colorStateList = DrawableUtil.createColorStateListChecked(Style.gray1, Style.themeA1);
                tv.setTextColor(colorStateList);
                return tv;
            }

        });

        // For example, if curAreaKey matches areas.get(2).key, index is 2, so tag 2 is checked and
        // selectedNum becomes 1. With no match, index stays -1 and no tag is checked.
        index = getAreaIndex(areaBean_2, UserAreaActivity.curAreaKey);
        if (index != -1) {
            // 设置默认初始选中值
            UserAreaActivity.selectedNum = 1;
            mAdapter.setSelectedList(index);
        }

        // The set is read back after setSelectedList, so it is non-empty only when the
        // preselection applied. This path only enables the button and never disables it.
        Set<Integer> selectedList = id_flowlayout.getSelectedList();
        if (selectedList.size() > 0) {
            titleRight.setEnabled(true);
        }
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // pos is this group's row. If a different group row held the last selection, that
                // row is rebound, so its tags are redrawn from the shared key.
                int pos = adapter.getPosition(areaBean_2);
                LogUtil.e("pos=" + pos + ",last_position=" + SkbApp.area3_lastPosition);

                if (SkbApp.area3_lastPosition != pos && SkbApp.area3_lastPosition != -1) {
                    adapter.notifyItemChanged(SkbApp.area3_lastPosition);
                }
                SkbApp.area3_lastPosition = pos;

                // Its size becomes the shared selectedNum. When it is zero the key resets to "-1",
                // and the button is disabled only if no city is chosen either (cityKey is "-1").
                Set<Integer> selectedList = id_flowlayout.getSelectedList();  // 对勾选状态进行遍历记录
                UserAreaActivity.selectedNum = selectedList.size();

                if (UserAreaActivity.selectedNum > 0) {
                    titleRight.setEnabled(true);
                    UserAreaActivity.curAreaKey = areaBean_2.areas.get(position).key;
                } else {
                    UserAreaActivity.curAreaKey = "-1";
                    if ("-1".equals(UserAreaActivity.cityKey)) {
                        titleRight.setEnabled(false);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Copies each area's label in order, so tag position i maps back to areas.get(i) in the click
     * listener.
     */
    private String[] genTextArray(GroupsBean areaBean_2) {
        final String[] mVals = new String[areaBean_2.areas.size()];
        for (int i = 0; i < areaBean_2.areas.size(); i++) {
            mVals[i] = areaBean_2.areas.get(i).label;
        }
        return mVals;
    }


    public void setAdapter(RecyclerArrayAdapter<GroupsBean> adapter) {
        this.adapter = adapter;
    }


    /*
     * 地区Key
     */
    private int getAreaIndex(GroupsBean areaBean_2, String currentAreaKey) {
        int result = -1;
        for (int i = 0; i < areaBean_2.areas.size(); i++) {
            GroupsBean.AreasBean areasBean = areaBean_2.areas.get(i);
            if (currentAreaKey.equals(areasBean.key)) {
                result = i;
                SkbApp.area3_lastPosition = adapter.getPosition(areaBean_2);
                break;
            }
        }
        return result;
    }

}
