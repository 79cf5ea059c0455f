/*
 * Shows a list of area groups in an EasyRecyclerView inside the hosting activity. The caller hands
 * the groups in with setArealistBean. onCreateView then binds views, builds the adapter in
 * initView and fills it in initData. Each row holder receives the activity's top-bar right
 * TextView and the shared adapter, so rows can act on both.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_area.model.GroupsBean;
import cn.net.lorbezo.shuati.vip.units.user_area.viewholder.AreaViewHolder2;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class AreaListFragment extends Fragment {
    @BindView(R.id.rv_area_2)
    EasyRecyclerView rvArea2;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private List<GroupsBean> arealistBean;
    private TextView titleRight;
    private RecyclerArrayAdapter<GroupsBean> adapter;

    /**
     * Must be called before the view is created, because initData reads this list during
     * onCreateView.
     */
    public void setArealistBean(List<GroupsBean> arealistBean) {
        this.arealistBean = arealistBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_list, container, false);
        ButterKnife.bind(this, view);
        // initView must run before initData, since initView creates the adapter that initData
        // fills.
        initView();
        initData();
        return view;
    }

    private void initData() {
        adapter.addAll(arealistBean);
    }

    private void initView() {

        // Looks the view up in the activity's layout, not the fragment's, so the host must contain
        // tv_topbar_right or null is handed to every row holder.
        titleRight = (TextView) getActivity().findViewById(R.id.tv_topbar_right);


        flContainer.setBackgroundColor(Style.gray5);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvArea2.setLayoutManager(layoutManager);

        // Draws a half-dp gray4 line between rows, converted to pixels for the current screen
        // density.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(getActivity(), 0.5f), 0, 0);
        //设置最后一条是否显示分割线
        itemDecoration.setDrawLastItem(false);
        rvArea2.addItemDecoration(itemDecoration);

        // The adapter field is assigned inside this expression. OnCreateViewHolder reads the field
        // only when rows are created, after the assignment, so each holder gets the same adapter.
        rvArea2.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<GroupsBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                AreaViewHolder2 areaViewHolder2 = new AreaViewHolder2(parent);
                // Gives each row the top-bar TextView and the adapter, so a row can update the
                // title bar and the list.
                areaViewHolder2.setTitleRight(titleRight);
                areaViewHolder2.setAdapter(adapter);
                return areaViewHolder2;
            }
        });
    }
}
