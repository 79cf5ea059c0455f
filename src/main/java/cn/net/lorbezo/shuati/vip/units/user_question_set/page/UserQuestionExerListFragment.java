/*
 * Shows an expandable list of question-bank arrangements for one exercise page. onRefresh loads
 * the list through CommonUtil.getQVArrangeList on an io thread and passes it to
 * QuestionSetDetailExpandListAdapter on the main thread; the first result creates the adapter and
 * later ones replace its data. Groups that have children expand as usual, while a group without
 * children and every child report their no and name to the registered ExerListOnClickListener. The
 * root view is cached, so list state and the adapter survive when the view is created again.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.QVArrangeBean;
import cn.net.lorbezo.shuati.vip.ui.adapter.QuestionSetDetailExpandListAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserQuestionExerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Both views are assigned by the binding lookup on R.id.elv_exer and R.id.srl_exer.
     */
    @BindView(R.id.elv_exer)
    ExpandableListView elvExer;
    @BindView(R.id.srl_exer)
    SwipeRefreshLayout srlExer;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * mParam2 selects the arrangement list to load and mParam3 is passed to the list adapter.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    /**
     * Set in onAttach and used as the adapter's context, so it is present once the first load
     * completes.
     */
    private Activity activity;
    private View view;
    /**
     * Null until the first load completes.
     */
    private QuestionSetDetailExpandListAdapter adapter;
    private ExerListOnClickListener exerListOnClickListener;

    /**
     * Left empty so the framework can recreate the fragment; its arguments come from the Bundle.
     */
    public UserQuestionExerListFragment() {
    }

    /**
     * QuestionSGPagerAdapter calls this with unitKey, no, the area JSON and type in that order.
     */
    public static UserQuestionExerListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserQuestionExerListFragment fragment = new UserQuestionExerListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a Bundle, for example after direct construction, all four params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates, binds and starts the first load; later calls reuse the
        // view.
        if (view == null) {
            // Inflated without a parent so the container passed to onCreateView can attach it.
            view = inflater.inflate(R.layout.fragment_user_course_exer, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            // A reused view may still belong to an earlier container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            }
            CommonUtil.removewSelfFromParent(view);
        }
        // Runs on every call, so the fields point at the cached view again.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        srlExer.setOnRefreshListener(this);
        // The spinner is shown before the load starts and is hidden by the load's main-thread
        // callback.
        srlExer.setRefreshing(true);
        onRefresh();
        elvExer.setOnGroupClickListener(this);
        elvExer.setOnChildClickListener(this);
    }

    private void initData() {

    }

    /**
     * Can be called from outside; the null check covers calls made before the view exists.
     */
    public void refreshList() {
        if (srlExer != null) {
            srlExer.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is built off the main thread, and the result is delivered on the main thread,
        // where the views may be touched.
        Observable.create(new Observable.OnSubscribe<List<QVArrangeBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeBean>> subscriber) {
                //得到题库安排实体类
                List<QVArrangeBean> qvArrangeList = CommonUtil.getQVArrangeList(mParam2);
                // Emits one list per refresh.
                subscriber.onNext(qvArrangeList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<QVArrangeBean>>() {
            @Override
            public void call(List<QVArrangeBean> qvArrangeList) {
                srlExer.setRefreshing(false);
                // The first result creates and attaches the adapter, and later results only swap
                // its data, so the list keeps the same adapter.
                if (adapter == null) {
                    //给listview设置适配器
                    adapter = new QuestionSetDetailExpandListAdapter(activity, qvArrangeList, mParam3);
                    elvExer.setAdapter(adapter);
                } else {
                    adapter.setNewData(qvArrangeList);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean bl = true;
        // Decides whether the group acts as a folder or as a leaf item.
        int childrenCount = adapter.getChildrenCount(groupPosition);

        //点击group部分
        if (childrenCount > 0) {//有二级列表 交给默认的展开/收起处理
            // Returning false lets ExpandableListView expand or collapse the group itself.
            bl = false;
        } else {//没有二级列表 直接回调该组
            // A group with no children is treated as a clickable entry.
            QVArrangeBean group = adapter.getGroup(groupPosition);
            if (group != null && exerListOnClickListener != null) {
                // Nothing is reported when no listener has been set.
                exerListOnClickListener.onExerListClick(group.no, group.name);
            }
        }
        return bl;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        QVArrangeBean.ChildBean child = adapter.getChild(groupPosition, childPosition);
        if(child != null && exerListOnClickListener != null){
            exerListOnClickListener.onExerListClick(child.no, child.name);
        }
        // Returning true marks the child click as handled.
        return true;
    }

    public void setExerListOnClickListener(ExerListOnClickListener exerListOnClickListener) {
        this.exerListOnClickListener = exerListOnClickListener;
    }

    /**
     * Receives the no and name of the clicked group or child.
     */
    public interface ExerListOnClickListener {
        void onExerListClick(String no, String name);
    }
}
