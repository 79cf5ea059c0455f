/*
 * Shows a group's cover page, with a title and an introduction, inside the exercise flow. The
 * argument is an index into the host activity's uiData. When binding is allowed, startBindData
 * styles the views and reads the title and intro from the first uiList entry at that index. It
 * then hides the loading overlay after the first layout pass, and the isDataInitiated flag makes
 * all of this run once.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * Group 封面界面
 */
public class ExerGroupcoverFragmentExer extends ExerBaseFragment {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    private static final String ARG_PARAM1 = "param1";

    /**
     * Holds the uiData index as text until initData replaces it with the JSON of the first uiList
     * entry; parsing it as a number only works before that replacement.
     */
    private String mParam1;

    public ExerGroupcoverFragmentExer() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ExerGroupcoverFragmentExer.
     */
    public static ExerGroupcoverFragmentExer newInstance(String param1) {
        ExerGroupcoverFragmentExer fragment = new ExerGroupcoverFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 同fragment创建过程
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected View getSuccessView() {
        View view;
        view = View.inflate(activity, R.layout.fragment_exer_groupcover, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void startBindData() {
        // Runs only when the view is ready, binding was requested and data is not yet bound; the
        // last check also keeps initData from parsing mParam1 again after it stopped being a
        // number.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            initView();
            initData();
            isDataInitiated = true;
            // The overlay stays up until the container has been laid out with the new text.
            flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first, so the overlay is hidden on the first layout only and
                    // later layouts do nothing here.
                    flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flLoading.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    private void initView() {
        // Title and subtitle sizes come from the app-wide style with base values 38 and 30.
        tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
        tvTitle.setTextColor(Style.gray1);
        line.setBackgroundColor(Style.themeA1);
        flContainer.setBackgroundColor(Style.white1);
        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
    }

    private void initData() {
        // Example: with mParam1 "3", the entry at uiData index 3 is parsed, its uiList array read,
        // and element 0 written back as a string; a bad index or a missing uiList throws.
        mParam1 = JsonUtil.toJSONObject(activity.uiData.get(Integer.parseInt(mParam1))).getJSONArray("uiList").getJSONObject(0).toJSONString();
        JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);
        // Dotted paths are looked up step by step inside the object, here the title under data.
        String title = JsonUtil.getJsonData(mParam1JsonObj, "data.title");
        String intro = JsonUtil.getJsonData(mParam1JsonObj, "data.intro");
        tvTitle.setText(title);
        tvSubtitle.setText(intro);


    }

    public void update() {

        // Only logs the class name; the cover has no state to refresh.
        LogUtil.e(getClass().getSimpleName());
    }
}
