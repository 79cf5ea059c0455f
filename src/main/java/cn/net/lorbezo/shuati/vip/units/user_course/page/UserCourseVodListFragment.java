/*
 * Shows a course's video list with pull-to-refresh inside the course detail activity. The
 * arguments bundle carries three strings: the first goes to Api, the second is the "no" request
 * value, and the third goes to the adapter. The first onCreateView inflates, binds and loads. Each
 * refresh sends get_vod_list, and its callback either builds the adapter or replaces the adapter's
 * data. Each valid response also shows or hides the activity's llCache view according to its
 * is_cache flag.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_course.adapter.UserCourseVodExpandListAdapter;
import cn.net.lorbezo.shuati.vip.units.user_course.model.UserCourseVodBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCourseVodListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private static final String ARG_PARAM3 = "param3";

  /**
   * Forwarded as the first argument of each Api request.
   */
  private String mParam1;
  /**
   * Value of the "no" key in the request JSON.
   */
  private String mParam2;
  private String mParam3;
  /**
   * Must be a UserCourseDetailActivity. Besides being the adapter's context and an Api argument,
   * its llCache view is changed from each response.
   */
  private UserCourseDetailActivity activity;

  /**
   * Cached root view. Later onCreateView calls reuse it instead of inflating and loading again.
   */
  private View view;

  private UserCourseVodExpandListAdapter adapter;
  String is_cache;

  @BindView(R.id.elv_vod)
  ExpandableListView elvVod;
  @BindView(R.id.srl_vod)
  SwipeRefreshLayout srlVod;

  public UserCourseVodListFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @param param3 Parameter 3.
   * @return A new instance of fragment UserCourseVodListFragment.
   */
  public static UserCourseVodListFragment newInstance(String param1, String param2, String param3) {
    UserCourseVodListFragment fragment = new UserCourseVodListFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);

    args.putString(ARG_PARAM3, param3);

    fragment.setArguments(args);
    return fragment;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the three params remain null.
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);

      mParam3 = getArguments().getString(ARG_PARAM3);

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    if (view == null) {
      // Only the first call inflates, and initView then fires the first request.
      view = inflater.inflate(R.layout.fragment_user_course_vod, null);
      ButterKnife.bind(this, view);
      initData();
      initView();
    } else {
      // A reused view can still sit in its previous parent. It is removed so the new container can
      // add it.
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) {
        LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
      }
      CommonUtil.removewSelfFromParent(view);
    }
    ButterKnife.bind(this, view);
    return view;
  }

  private void initView() {
    srlVod.setOnRefreshListener(this);
    refreshList();
  }

  private void initData() {
  }


  @Override
  public void onRefresh() {
    // Builds a body such as {"no":"12"} when mParam2 is "12".
    Map<String, Object> map = new HashMap<>();
    map.put("no", mParam2);
    String param = new JSONObject(map).toJSONString();
    Api api = new Api(mParam1, "get_vod_list", param, new ApiCallBack() {
      @Override
      public void onResponse(String success_result, boolean dp_isupdated) {
        // Cleared first, so the spinner stops on every response, including ones rejected below.
        srlVod.setRefreshing(false);
        if (TextUtils.isEmpty(success_result) || !success_result.contains("rt")) {
          return;
        }
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        JSONObject rt = jsonObject.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        // A missing "s" reads as false, so the list and llCache stay as they were.
        if (!s) {
          return;
        }
        // Expects the response path rt.d.vod_data to be an array of video entries.
        JSONArray listsJsonArr = rt.getJSONObject("d").getJSONArray("vod_data");
        is_cache = rt.getJSONObject("d").getString("is_cache");
        List<UserCourseVodBean> userCourseVodBeanList = listsJsonArr.toJavaList(UserCourseVodBean.class);
        // The adapter is built once with this response's is_cache and mParam3. setBuy and tryVideo
        // are not called here, unlike in the shopping-guide list.
        if (adapter == null) {
          adapter = new UserCourseVodExpandListAdapter(userCourseVodBeanList, activity, mParam3, is_cache);
          elvVod.setAdapter(adapter);
        } else {
          adapter.setNewData(userCourseVodBeanList);
        }

        // llCache is shown only when is_cache is "1" and hidden for any other string. It is left
        // unchanged when the response has no is_cache.
        if (is_cache != null) {
          if (is_cache.equals("1")) {
            activity.llCache.setVisibility(View.VISIBLE);
          } else {
            activity.llCache.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(String failed_result) {
        srlVod.setRefreshing(false);
      }
    }, activity);
    api.request();
  }

  public void refreshList() {
    // Showing the spinner does not trigger onRefresh, so the request is made explicitly. The null
    // check covers calls made before binding.
    if (srlVod != null) {
      srlVod.setRefreshing(true);
    }
    onRefresh();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException unless the host is a UserCourseDetailActivity.
    activity = (UserCourseDetailActivity) context;
  }
}
