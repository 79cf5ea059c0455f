/*
 * A horizontal pull-to-refresh container around a ViewPager. A pull counts as allowed at an edge
 * only when the outer pager is on its first or last page. When the adapter is an
 * ExercisePagerAdapter whose current fragment is an ExerDoexerciseParentFragmentExer, that
 * fragment's inner pager must also be at its own matching edge. That fragment's curChildPagerPos
 * and vpChildContent are the state shared with this class.
 */
package cn.net.lorbezo.shuati.vip.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.adapter.ExercisePagerAdapter;
import cn.net.lorbezo.shuati.vip.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager vp = new ViewPager(context, attrs);
		// The created pager gets the R.id.viewpager id, so it can be found by that resource id.
		vp.setId(R.id.viewpager);
		return vp;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean isReadyForPullStart() {
		ViewPager vp = getRefreshableView();
		PagerAdapter adapter = vp.getAdapter();
        // With no adapter attached, neither edge counts as ready, so pulling is blocked in both
        // directions.
        if(adapter == null)
            return false;

        // childPos stays 0 for any other adapter or fragment type, so then only the outer page
        // position decides.
        int childPos = 0;
		if( adapter instanceof ExercisePagerAdapter){
            ExercisePagerAdapter fragmentPagerAdapter = (ExercisePagerAdapter) adapter;
            Fragment predistent = fragmentPagerAdapter.getItem(vp.getCurrentItem());
            if( (predistent != null) && (predistent instanceof ExerDoexerciseParentFragmentExer)){
                ExerDoexerciseParentFragmentExer parent = (ExerDoexerciseParentFragmentExer) predistent;
                childPos = parent.curChildPagerPos;
            }
        }

		return vp.getCurrentItem() == 0 && childPos == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean isReadyForPullEnd() {
		ViewPager vp = getRefreshableView();
		PagerAdapter adapter = vp.getAdapter();
        if(adapter == null)
            return false;

        // Starts as true, so the outer page alone decides when the adapter or fragment type
        // differs, or when the child pager or its adapter is null.
        boolean isLastPage = true;
		if( adapter instanceof ExercisePagerAdapter){
			ExercisePagerAdapter fragmentPagerAdapter = (ExercisePagerAdapter) adapter;
			Fragment predistent = fragmentPagerAdapter.getItem(vp.getCurrentItem());
            if( (predistent != null) && (predistent instanceof ExerDoexerciseParentFragmentExer)){
                ExerDoexerciseParentFragmentExer parent = (ExerDoexerciseParentFragmentExer) predistent;
                int childPos = parent.curChildPagerPos;
                ExerChildViewPager vp_child = parent.vpChildContent;
                if(vp_child != null){
                    PagerAdapter child_adapter = vp_child.getAdapter();
                    if(child_adapter != null ) {
                        int count = child_adapter.getCount();
                        // Example: a child adapter with 5 pages is at its end only when childPos
                        // is 4.
                        if(childPos == count - 1)
                            isLastPage = true;
                        else
                            isLastPage = false;
                    }
                }

            }
        }

		// Both the outer pager and any inner pager must be on their last page.
		return vp.getCurrentItem() == adapter.getCount() - 1 && isLastPage;
	}

}
