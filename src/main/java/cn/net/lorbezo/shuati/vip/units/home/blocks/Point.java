/*
 * Renders the home page's chapter-practice block for one subject and routes chapter taps to
 * practice, progress reset or the full chapter page. bindUI resolves the subject key, loads up to
 * five top-level chapters from p.point.<key>, and installs a listener whose dialog calls
 * toExercise or resetSchedule. A completed reset calls refresh, which re-renders progress if
 * chapters are shown and rebinds from scratch if the list was empty. Exercise and reset both need
 * the fragment passed to init; without it they do nothing.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.PointItemBean;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;
import cn.net.lorbezo.shuati.vip.units.home.adapter.BlockPointItemAdapter;
import cn.net.lorbezo.shuati.vip.utils.ApiHelper;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.dialog.ResetProgressDialog;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页章节练习模块
 * <p>
 * 数据来自 p.point.&lt;科目key&gt;，进度来自 p.user.progress.point.*（见 PointItemBean.buildRecord）；
 * 点击章节开始/继续练习，需分享解锁的章节进入章节练习页 openUnit://point
 */
public class Point {

    //最多显示的一级章节数
    private static final int MAX_COUNT = 5;

    /**
     * Single shared instance; init replaces it when a different fragment is passed, and destory
     * clears it.
     */
    private static Point instance = null;
    private Context context;
    /**
     * Hosts the API calls and routing for practice and reset; it is null on the placeholder from
     * getInstance.
     */
    private BaseUnitFragment fragment;
    private BlockPointItemAdapter adapter;
    public ViewHolder viewHolder;

    public Point(Context context, BaseUnitFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static synchronized Point init(Context context, BaseUnitFragment fragment) {
        //首页重建后 fragment 会变化，需重新创建
        if (instance == null || instance.fragment != fragment) {
            instance = new Point(context, fragment);
        }
        return instance;
    }

    public static synchronized Point getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
            //首页没有章节模块时也会调用 refresh()，返回一个空模块避免空指针
            return new Point(null, null);
        }
        return instance;
    }

    //得到ViewHolder
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        adapter = new BlockPointItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_point, parent, false));
        return viewHolder;
    }

    //绑定数据
    public boolean bindUI(ViewHolder holder) {
        // The profile subject wins. When it is empty, the first subject of the user's subject
        // group is used; with no subjects the key stays empty and the block is hidden.
        String subjectKey = Pdu.dp.get("p.user.profile.subject");
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> subjects = SubjectBean.getWithUserSubjectGroup();
            if (subjects.size() > 0) {
                subjectKey = subjects.get(0).key;
            }
        }

        List<PointItemBean> points = null;
        if (!TextUtils.isEmpty(subjectKey)) {
            points = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class);
        }

        //没有章节，隐藏模块，返回false
        if (points == null || points.size() <= 0) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }
        // Visibility is set before trimming; trimming never empties a non-empty list.
        ViewHolderHelper.setRvVisibility(true, holder.itemView);

        // Drops chapters from the end, keeping the first MAX_COUNT; e.g. 8 chapters show the first
        // 5.
        while (points.size() > MAX_COUNT) {
            points.remove(points.size() - 1);
        }

        SubjectBean subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
        holder.tvTitle.setText("章节练习");
        // A missing subject entry leaves the name blank.
        holder.tvSubjectName.setText(subject == null ? "" : subject.name);
        holder.tvSubjectName.setTextColor(Theme.instance().color(R.color.common666));
        holder.tvMore.setText("更多");
        holder.tvMore.setTextColor(Theme.instance().color(R.color.common999));
        holder.tvMore.setOnClickListener(v -> Pdu.cmd.run(context, "openUnit://point"));

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(adapter);

        // The adapter is shared across binds, so it is cleared before the new chapters are added.
        adapter.clear();
        adapter.addAll(points);
        adapter.refresh();
        adapter.setOnOperationListener(new BlockPointItemAdapter.OnOperationListener() {
            @Override
            public void onItemClick(PointItemBean model) {
                //需要分享解锁的章节，到章节练习页处理
                if (model.needShare()) {
                    Pdu.cmd.run(context, "openUnit://point");
                    return;
                }
                // The dialog shows the chapter name and a flag that is true when exercise is
                // nonzero; its start action calls toExercise and its reset action calls
                // resetSchedule.
                new XPopup.Builder(context).asCustom(
                        new ResetProgressDialog(context)
                                .bindData(model.name, model.exercise != 0)
                                .setOnOperateListener(new ResetProgressDialog.OnOperateListener() {
                                    @Override
                                    public void onStart() {
                                        toExercise(model);
                                    }

                                    @Override
                                    public void onReset() {
                                        resetSchedule(model);
                                    }
                                })
                ).show();
            }

            @Override
            public void onExrciseClick(PointItemBean model) {
                // Uses the same share gate as onItemClick, but this path starts practice directly
                // without the dialog.
                if (model.needShare()) {
                    Pdu.cmd.run(context, "openUnit://point");
                    return;
                }
                toExercise(model);
            }
        });
        return true;
    }

    /**
     * 开始章节练习
     */
    private void toExercise(PointItemBean model) {
        if (fragment == null) return;
        // LinkedHashMap keeps type, no and title in insertion order for the request.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", "point");
        map.put("no", model.key);
        map.put("title", model.name);
        ApiHelper.Companion.getInstance(fragment).toExercise(fragment.routeHelper, map);
    }

    /**
     * 重置章节进度
     */
    private void resetSchedule(PointItemBean model) {
        if (fragment == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("type", "point");
        map.put("no", model.key);
        // refresh runs in the reply callback, so the block shows the reset progress only after the
        // server answers.
        fragment.doApi("do_exercises/resetSchedule", JSON.toJSONString(map), reply -> refresh());
    }

    /**
     * 练习结束后刷新章节进度
     */
    public void refresh() {
        // Nothing has been bound yet, as on the placeholder instance.
        if (viewHolder == null || adapter == null) {
            return;
        }
        if (adapter.getCount() > 0) {
            adapter.refresh();
        } else {
            // An empty adapter means the last bind found no chapters, so a full bind tries to load
            // them again.
            bindUI(viewHolder);
        }
    }

    //销毁
    public static void destory() {
        instance = null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubjectName;
        TextView tvMore;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubjectName = itemView.findViewById(R.id.tv_subject_name);
            tvMore = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
