/*
 * Serves as a footer for SmartRefreshLayout. It shows a small spinner with a loading message, or
 * only a no-more-data message once the layout reports there is no more data. A single noMoreData
 * flag drives showState, and each callback reruns showState so the view matches the flag.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * SmartRefreshLayout 的全局默认底部：加载时显示“加载中…”，没有更多数据时显示“没有更多了”
 */
public class RefreshFooter extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshFooter {

    private static final String TEXT_LOADING = "加载中…";
    private static final String TEXT_NO_MORE = "没有更多了";

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Starts false, so a new footer shows the loading state.
     */
    private boolean noMoreData = false;

    public RefreshFooter(Context context) {
        this(context, null);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        int size = DisplayUtil.dip2px(context, 16);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = DisplayUtil.dip2px(context, 8);
        addView(progressBar, progressParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Theme.instance().color(R.color.common999));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        showState();
    }

    private void showState() {
        progressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        textView.setText(noMoreData ? TEXT_NO_MORE : TEXT_LOADING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        showState();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        showState();
        // Returns 0, asking the layout for no extra finishing time.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is stored and shown at once; returning true tells the layout that the footer
        // applied the state.
        this.noMoreData = noMoreData;
        showState();
        return true;
    }
}
