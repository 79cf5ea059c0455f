/*
 * Shows one page of course videos in a RecyclerView and keeps their download selection in the host
 * VodCacheActivity's list_check, which every page shares and matches to videos by id. Each shared
 * entry carries check, cache and size; entries with cache other than 0 can be cleared but never
 * selected here. A click or a select-all call changes the shared flags, recounts the activity's
 * totalSize and totalCount over all entries, not just this page, and reports the page's select-all
 * state back to the activity. Group -2 marks the page that lists every video. onAttach must bind
 * ac before onActivityCreated runs, since every handler reads it.
 */
package cn.net.lorbezo.shuati.vip.units.download_prepare_coursevideo.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.download_prepare_coursevideo.adapter.CachePrepareAdapter;
import cn.net.lorbezo.shuati.vip.units.download_prepare_coursevideo.model.CachePrepareBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CachePrepareFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public CachePrepareAdapter adapter;
    /**
     * Group this page filters on; -2 means all videos.
     */
    int GroupId;
    /**
     * JSON array text of every video, each object with a "group" field used for filtering.
     */
    String vides;
    public List<CachePrepareBean> list;
    private View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    public VodCacheActivity ac;
    /**
     * Whether this page's select-all is on; set by checkAll, cleared by unCheckAll and by
     * setNotifyDataSetChanged when an entry is unchecked.
     */
    public boolean isSelect = false;

    public static CachePrepareFragment newInstance(int group, String vides) {
        CachePrepareFragment fragment = new CachePrepareFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, group);
        args.putString(ARG_PARAM2, vides);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            GroupId = getArguments().getInt(ARG_PARAM1);
            vides = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recyclerview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        JSONArray jsonArray = JsonUtil.toJSONArray(vides);
        // For group -2 list becomes the whole parsed array; otherwise only objects whose "group"
        // equals GroupId are kept. An empty array leaves list empty.
        for (int i = 0; i < jsonArray.size(); i++) {
            if (GroupId == -2) {
                list = JsonUtil.toJSONArray(vides, CachePrepareBean.class);
            } else {
                JSONObject js = jsonArray.getJSONObject(i);
                if (js.getIntValue("group") == GroupId) {
                    CachePrepareBean bean = JsonUtil.toJSONObject(js, CachePrepareBean.class);
                    list.add(bean);
                }
            }
        }


        //设置adapter
        adapter = new CachePrepareAdapter(ac, getActivity(), list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CachePrepareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the clicked video's current flag from the shared list; if its id repeats,
                // the last match decides.
                boolean isCheck = false;
                for (int i = 0; i < ac.list_check.size(); i++) {
                    if (list.get(position).getId().equals(ac.list_check.get(i).id)) {
                        isCheck = ac.list_check.get(i).check;
                    }
                }
                if (isCheck) {
                    for (int i = 0; i < ac.list_check.size(); i++) {
                        if (list.get(position).getId().equals(ac.list_check.get(i).id)) {
                            ac.list_check.get(i).check = false;
                        }
                    }
                    Log.e("TAG", "onItemClick: 取消");
                    ac.setUnSelect();
                    if (GroupId != -2) {
                        ac.setFirstPageFalse();
                    }
                } else {
                    // Only entries with cache 0 become checked, so clicking an already cached
                    // video leaves it unselected.
                    for (int i = 0; i < ac.list_check.size(); i++) {
                        if (list.get(position).getId().equals(ac.list_check.get(i).id) && ac.list_check.get(i).cache == 0) {
                            ac.list_check.get(i).check = true;
                        }
                    }
                    Log.e("TAG", "onItemClick: 选中");
                    // Select-all turns on only when no uncached video on this page is left
                    // unchecked and at least one is checked.
                    if (isCheckAll()) {
                        isSelect = true;
                        ac.setSelect();
                        if (GroupId == -2) {
                            ac.setAllSelectTrue();
                        }
                    }
                }
                // Totals are rebuilt from scratch across all pages; for example, checked entries
                // of size 10 and 25 give totalSize 35 and totalCount 2.
                ac.totalSize = 0;
                ac.totalCount = 0;
                for (int i = 0; i < ac.list_check.size(); i++) {
                    if (ac.list_check.get(i).check) {
                        ac.totalSize = ac.totalSize + ac.list_check.get(i).size;
                        ac.totalCount++;
                    }
                }
                ac.setTotalSize();
                adapter.notifyItemChanged(position);

            }
        });
    }

    //全选
    public void checkAll() {

        // Totals are zeroed before the null guard, so an early return leaves them at 0 without
        // calling setTotalSize.
        ac.totalSize = 0;
        ac.totalCount = 0;
        if (ac.list_check == null || list == null) return;
        for (int i = 0; i < ac.list_check.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getId().equals(ac.list_check.get(i).id) && ac.list_check.get(i).cache == 0) {
                    ac.list_check.get(i).check = true;
                }
            }
            if (ac.list_check.get(i).check) {
                ac.totalSize = ac.totalSize + ac.list_check.get(i).size;
                ac.totalCount++;
            }
        }
        ac.setTotalSize();
        adapter.notifyDataSetChanged();
        isSelect = true;

    }

    //全不选
    public void unCheckAll() {
        ac.totalSize = 0;
        ac.totalCount = 0;
        if (ac.list_check == null || list == null) return;
        for (int i = 0; i < ac.list_check.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getId().equals(ac.list_check.get(i).id)) {
                    ac.list_check.get(i).check = false;
                }
            }
            if (ac.list_check.get(i).check) {
                ac.totalSize = ac.totalSize + ac.list_check.get(i).size;
                ac.totalCount++;
            }
        }
        ac.setTotalSize();
        adapter.notifyDataSetChanged();
        isSelect = false;


    }

    //判断全选
    public boolean isCheckAll() {
        boolean isAll = true;
        boolean check = false;
        if (ac.list_check != null) {
            for (int i = 0; i < ac.list_check.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getId().equals(ac.list_check.get(i).id)) {
                        if (!ac.list_check.get(i).check && ac.list_check.get(i).cache == 0) {
                            isAll = false;
                            return isAll;
                        } else if (ac.list_check.get(i).check) {
                            check = true;
                        }
                    }

                }

            }
        }
        return check;
    }


    /**
     * Redraws the list, then asks the activity to mark page ac.index as fully selected if every
     * entry of this page is checked. Cached but unchecked entries count as unchecked here, and a
     * page with no matching entries counts as fully selected.
     */
    public void setNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        boolean isCheckAll = true;
        for (int i = 0; i < ac.list_check.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getId().equals(ac.list_check.get(i).id)) {
                    if (!ac.list_check.get(i).check) {
                        isCheckAll = false;
                        isSelect = false;
                    }

                }

            }

        }
        if (isCheckAll) {
            ac.setSelectPageTrue(ac.index);
        }
    }

    //判断本页是否有未缓存、可选的项
    public boolean canSelect() {
        boolean is = false;
        for (int i = 0; i < ac.list_check.size(); i++) {
            for (int j = 0; j < list.size(); j++) {

                if (list.get(j).getId().equals(ac.list_check.get(i).id) && ac.list_check.get(i).cache == 0) {
                    is = true;
                }
            }

        }
        return is;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a VodCacheActivity.
        ac = (VodCacheActivity) context;
    }
}
