/*
 * Bottom sheet that lists the subjects in the user's subject group and switches the profile
 * subject when one is tapped. onCreate reads each key of the group, loads that subject's JSON from
 * Pdu.dp under p.subject.<key>, and keeps the beans that parse and carry a key. It marks as
 * checked the bean matching the stored profile subject. A tap posts the subject key to
 * point/submit through whichever host, activity or fragment, the constructor received. Only the
 * callback of that call reports the subject to MyClick and closes the sheet.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.adapter.SubjectChooseAdapter;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSubjectDialog extends BottomPopupView {
    MyClick click;
    private SubjectChooseAdapter adapter;
    TextView tvTitle;
    BaseUnitFragment fragment;
    BaseActivity activity;

    public interface MyClick {
        void onSelect(SubjectBean subject);
    }

    /**
     * Only this constructor sets activity; fragment stays null, so taps go through the activity's
     * doApi.
     */
    public BottomSubjectDialog(BaseActivity activity, MyClick click) {
        super(activity);
        this.click = click;
        this.activity = activity;
    }

    /**
     * The fragment's activity serves as the sheet's context, while activity stays null, so taps go
     * through the fragment's doApi.
     */
    public BottomSubjectDialog(BaseUnitFragment fragment, MyClick click) {
        super(fragment.requireActivity());
        this.click = click;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        final List<SubjectBean> list = new ArrayList<>();
        List<String> keys = DataStructureHelper.getInstance(getContext()).getUserSubjectGroup().subject;

        // The stored profile subject key may be empty. Matching below and the fallback at the end
        // both depend on it.
        String key = Pdu.dp.get("p.user.profile.subject");
        for (int i = 0 ; i < keys.size(); i++) {
            SubjectBean bean;
            String json = Pdu.dp.get("p.subject." + keys.get(i));
            // Subjects with no stored JSON, or whose bean is null or has an empty key, are
            // dropped. Positions in list can therefore differ from positions in keys.
            if (!TextUtils.isEmpty(json)) {
                bean = JSON.parseObject(json, SubjectBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.key)) {
                    list.add(bean);
                    if (bean.key.equals(key)) {
                        bean.check = true;
                    }
                }
            }
        }

        // The first subject is checked only when no profile subject is stored. If a key is stored
        // but matches no entry, nothing is checked.
        if (TextUtils.isEmpty(key) && list.size() > 0) {
            list.get(0).check = true;
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is 0.6dp tall.
        recyclerView.addItemDecoration(new SubjectChooseAdapter.SpaceItemDecoration(getContext(), DisplayUtil.dip2px(getContext(), 0.6f)));
        recyclerView.setAdapter(adapter = new SubjectChooseAdapter(getContext()));
        adapter.clear();
        adapter.addAll(list);
        // The request body is a JSON object with the single field subject_key. The position
        // indexes list, which the adapter holds in the same order.
        adapter.setOnItemClickListener(position -> {
            Map<String, String> map = new HashMap<>();
            map.put("subject_key", list.get(position).key);
            if (activity != null) {
                activity.doApi(true, "point/submit", JSON.toJSONString(map), result -> {
                    if (click != null) {
                        click.onSelect(list.get(position));
                    }
                    // The sheet stays open until the callback runs. list.get(position) is read
                    // inside the callback, so list must not change meanwhile.
                    dismiss();
                });
            } else {
                fragment.doApi(true, "point/submit", JSON.toJSONString(map), result -> {
                    if (click != null) {
                        click.onSelect(list.get(position));
                    }
                    dismiss();
                });
            }
        });

        // Only the title's color is themed; its text comes from the layout.
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setTextColor(Theme.instance().color(R.color.common333));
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
        // Height is capped at half the screen, for example 1000px on a 2000px screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.5f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_list;
    }
}
