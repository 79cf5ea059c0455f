/*
 * A tab page of the downloads screen that, for the "course" type only, lists the courses that have
 * finished downloads. getData reads the status-2 cache records, groups them by course number in
 * first-seen order, and drops the cache and files of courses missing from "p.course". Tapping a
 * row opens DownLoadActivity for that course's videos if the course passes checkVirtualGoods, or
 * runs the host activity's course command otherwise. onAttach must run first because later steps
 * read fields of the host MyDownLoadActivity.
 */
package cn.net.lorbezo.shuati.vip.units.download_my.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.Config;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.download_downloading.model.DownLoadingBean;
import cn.net.lorbezo.shuati.vip.units.download_my.adapter.MyDownLoadAdapter;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDownFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private String type;
    private View view;
    private MyDownLoadActivity activity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_no_item)
    FrameLayout fl_no_item;

    private static final String TAG = "MyDownFragment";
    JSONObject jsonObject,courseObject;
    List<DownLoadingBean> list ;
    List<String> nos;
    MyDownLoadAdapter adapter;

    private VideoPlayerUtil vp;
    /**
     * The type string rides in the arguments bundle and is read back in onCreate.
     */
    public static MyDownFragment newInstance(String param1) {
    MyDownFragment fragment = new MyDownFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the container are not applied.
        view=inflater.inflate(R.layout.fragment_recyclerview,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the "course" tab is filled; any other type leaves the recycler without an adapter
        // or data.
        if (type.equals("course")){
            View  emptyView = CommonUtil.getEmptyView(activity.noItem);
            fl_no_item.addView(emptyView);

            nos=new ArrayList<>();
            vp=new VideoPlayerUtil();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Must be loaded before getData, which checks each record's course number against it.
            courseObject=Pdu.dp.getJsonObject("p.course");

            getData();

            // getData has already created the adapter, so the listener can be attached here.
            adapter.setOnItemClickListener(new MyDownLoadAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position,String name, String no) {
                    boolean isQualified= CommonUtil.checkVirtualGoods("course",no);
                    if (isQualified) {
                        //购买过，进入详情
                        Intent intent = new Intent(activity, DownLoadActivity.class);
                        intent.putExtra("unit",activity.unit);
                        // jsonObject maps each course number to its array of records, and
                        // nos.get(position) is the key for the tapped row.
                        intent.putExtra("video", jsonObject.getJSONArray(nos.get(position)).toJSONString());

                        intent.putExtra("title", name);
                        intent.putExtra("no", no);

                        activity.startActivityForResult(intent, MyDownLoadActivity.REQUEST_CODE);
                        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
                    }else {
                        //未购买，点击进课程详情
                        activity.courseParam= Pdu.dp.updateNode(activity.courseParam,"options.constructParam.no", no);
                        Pdu.cmd.run(activity, activity.courseCmdType, activity.courseParam);
                    }

                }

            });
        }
    }

    /**
     * Groups status-2 records by courseNo, and nos keeps the first-seen order for the adapter. For
     * example, records A1, B1, A2 with A present in p.course and B absent give nos=[A] and map
     * {A:[A1,A2]}, and B's cache and folder are deleted. B never enters the map, so its deletion
     * runs again for each further B record.
     */
    public void getData(){
        nos.clear();
        JSONArray array=CacheVideoUtil.getInstance().getVideoStatus(2);
        String json=array.toJSONString();
        list= JsonUtil.toJSONArray(json, DownLoadingBean.class);
        Map<String,List<DownLoadingBean>> map=new HashMap<>();
        for (int i=0;i<list.size();i++){

            if (map.containsKey(list.get(i).courseNo)){
                map.get(list.get(i).courseNo).add(list.get(i));
            }else {
                if (courseObject.getJSONObject(list.get(i).courseNo)!=null) {
                    nos.add(list.get(i).courseNo);
                    List<DownLoadingBean> newList=new ArrayList<>();
                    newList.add(list.get(i));

                    map.put(list.get(i).courseNo,newList);

                }else {
                    CacheVideoUtil.getInstance().deleteVideoByCourseNo(list.get(i).courseNo);
                    String videoPath = Config.VIDEO_URL + list.get(i).courseNo;
                    vp.deleteDir(videoPath);
                 }
            }

        }
        // Round-trips the map through JSON text so the adapter receives a JSONObject keyed by
        // course number.
        String mm= JSON.toJSONString(map);

        jsonObject=JsonUtil.toJSONObject(mm);


        // Creates the adapter once and later feeds new data into the same one, attaching it again
        // only if the recycler holds a different adapter.
        if (adapter==null){
            adapter=new MyDownLoadAdapter(getActivity(),jsonObject,nos);
            recyclerView.setAdapter(adapter);
        }else{
            Log.e(TAG, "getData: "+nos.size() );
            adapter.setList(getActivity(),jsonObject,nos);
            if (recyclerView.getAdapter()!=adapter){
                recyclerView.setAdapter(adapter);
            }
        }

        // Swaps between the list and the empty view based on the adapter's item count.
        if ( adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            fl_no_item.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            fl_no_item.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not MyDownLoadActivity.
        activity= (MyDownLoadActivity) context;
    }
}
