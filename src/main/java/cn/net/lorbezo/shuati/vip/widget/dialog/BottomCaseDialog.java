/*
 * Bottom sheet that lets the user pick one ProductBean.Case and reports it on submit. The
 * constructor makes sure some entry is marked chosen, defaulting to the first. Row taps move the
 * choose flag to the tapped row. Submit passes the first chosen case to MyClick, if one was given,
 * then dismisses. The flags are written onto the caller's own list objects, so the selection stays
 * in that list after the sheet closes. The sheet spans the window width and is capped at 60% of
 * the screen height.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.adapter.CaseChooseAdapter;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class BottomCaseDialog extends BottomPopupView {
    List<ProductBean.Case> list;
    MyClick click;
    private CaseChooseAdapter adapter;
    TextView tvTitle;

    public interface MyClick {
        void onSelect(ProductBean.Case item);
    }

    public BottomCaseDialog(Activity activity, List<ProductBean.Case> list, MyClick click) {
        super(activity);
        this.click = click;
        this.list = list;
        // The list must not be empty: when no case is chosen, index 0 is flagged, and that throws
        // on an empty list.
        boolean checked = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).choose) {
                checked = true;
            }
        }

        if (!checked) {
            list.get(0).choose = true;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new CaseChooseAdapter.SpaceItemDecoration(getContext(), DisplayUtil.dip2px(getContext(), 10)));
        recyclerView.setAdapter(adapter = new CaseChooseAdapter(getContext()));
        // Clearing before addAll leaves the adapter holding exactly the list's entries in the same
        // order. Tap positions can therefore index list directly.
        adapter.clear();
        adapter.addAll(list);
        // Tapping position 2 of four sets choose to false, false, true, false, so exactly one
        // entry is chosen afterwards. The full refresh redraws every row's state.
        adapter.setOnItemClickListener(position -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).choose = position == i;
            }
            adapter.notifyDataSetChanged();
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("规格选择");
        tvTitle.setTextColor(Theme.instance().color(R.color.common333));

        SuperButton btnSubmit = (SuperButton) findViewById(R.id.btn_submit);
        btnSubmit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape();
        // If click is null the sheet still dismisses but reports nothing. The loop stops at the
        // first chosen case, so a list that arrived with several flags reports the earliest one.
        btnSubmit.setOnClickListener(view -> {
            if (this.click != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).choose) {
                        this.click.onSelect(list.get(i));
                        break;
                    }
                }
            }
            dismiss();
        });
    }

    @Override
    protected int getPopupWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        // On a 2000px-tall screen this caps the sheet at 1200px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.60f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_case_list;
    }
}
