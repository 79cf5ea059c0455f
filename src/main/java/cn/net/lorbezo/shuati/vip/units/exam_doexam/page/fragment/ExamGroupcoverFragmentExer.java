/*
 * Shows a group cover page in the exam flow, with a title and an intro taken from a JSON string
 * passed in at creation. newInstance stores that string in the arguments and onCreate copies it
 * into mParam1. getSuccessView inflates and binds the layout. startBindData then styles the views,
 * fills them and hides the loading overlay once the container has been laid out. The flags checked
 * in startBindData make that work run at most once per instance.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.page.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

public class ExamGroupcoverFragmentExer extends ExamBaseFragment {
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.tv_answer_code)
    TextView tvAnswerCode;
    @BindView(R.id.grid_question_number)
    GridView grid_question_number;
    @BindView(R.id.ll_code)
    LinearLayout llCode;

    /**
     * Raw JSON from the arguments until initData replaces it with its first uiList entry.
     */
    private String mParam1;

    public ExamGroupcoverFragmentExer() {
        // Required empty public constructor
    }


    public static ExamGroupcoverFragmentExer newInstance(String param1) {
        ExamGroupcoverFragmentExer fragment = new ExamGroupcoverFragmentExer();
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
        // Set before calling super, so the hint is already true while the base class's
        // onActivityCreated runs.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View getSuccessView() {
        View view = View.inflate(activity, R.layout.fragment_exam_groupcover, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void startBindData() {
        // Proceeds only when the view exists, binding was requested and data is not yet bound.
        // Setting isDataInitiated right after means a later call does nothing, so initData never
        // parses the already narrowed mParam1 a second time.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            initView();
            initData();
            isDataInitiated = true;
            // The loading overlay stays up until the container's first layout pass; the listener
            // removes itself, so it hides the overlay only once.
            flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flLoading.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void initView() {
        tvTitle.setTextSize(SkbApp.style.fontsize(38, false));
        tvTitle.setTextColor(Style.gray1);
        //themain1
        line.setBackgroundColor(Style.themeA1);
        //white1
        flContainer.setBackgroundColor(Style.white1);
        //gray2
        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));
    }

    private void initData() {
        // Keeps only the first uiList element: {"uiList":[{"data":{"title":"A","intro":"B"}}]}
        // becomes {"data":{"title":"A","intro":"B"}}, which gives title A and intro B below.
        mParam1 = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList").getJSONObject(0).toJSONString();
        JSONObject mParam1JsonObj = JsonUtil.toJSONObject(mParam1);

        String title = JsonUtil.getJsonData(mParam1JsonObj, "data.title");
        String intro = JsonUtil.getJsonData(mParam1JsonObj, "data.intro");


        tvTitle.setText(title);
        tvSubtitle.setText(intro);
    }


    public void update() {
        // Only logs the class name; nothing on screen changes.
        LogUtil.e(getClass().getSimpleName());
    }
}
