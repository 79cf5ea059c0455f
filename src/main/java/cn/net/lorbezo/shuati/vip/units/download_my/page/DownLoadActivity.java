/*
 * Shows the downloaded videos of one course, keyed by the course number passed in as "no". It
 * swipes to delete one video or clears them all, and opens a video or the course through Pdu
 * commands. initData reads the intent extras, and onConstructUnitData (reached from doBusiness)
 * reads the unit config, builds the adapter over the shared video array and wires the click and
 * delete listeners. onResume refills that same array from the cache once the adapter exists. Each
 * deletion sets RESULT_CODE so the caller started for a result can tell something changed.
 */
package cn.net.lorbezo.shuati.vip.units.download_my.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.Config;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Confirm;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.download_my.adapter.MyDownLoadDetailAdapter;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_course_vod.util.VideoPlayerUtil;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.SwipeItemLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DownLoadActivity extends BaseActivity {

    private static final String TAG = "DownLoadActivity";
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    private String quitBtns;
    private String quitText;
    private String quitTitle;
    private String list_label;
    @BindView(R.id.tv_num)
    TextView tvNum;

    private String title;
    private String no;

    MyDownLoadDetailAdapter adapter;

    private String courseCmdType, courseParam, listCmdType, listParam;
    JSONArray video;
    int totalCount=0;
    private VideoPlayerUtil vp;
    /**
     * Result code sent back to the caller after any deletion.
     */
    public static int RESULT_CODE=2;
    /**
     * Expects "video" to be a JSON array with at least one element: totalCount is read from
     * element 0, so an empty array fails here.
     */
    @Override
    public void initData(Bundle bundle) {
        String data = getIntent().getStringExtra("video");
        video = JsonUtil.toJSONArray(data);
        title = getIntent().getStringExtra("title");
        no = getIntent().getStringExtra("no");
        vp=new VideoPlayerUtil();
        totalCount = video.getJSONObject(0).getIntValue("totalCount");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_down_load;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(32,false));
        tvTopbarTitle.setTextColor(Style.black1);
        tvTopbarTitle.setText(title);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarRight.setTextColor(Style.themeA1);
        tvTopbarRight.setVisibility(View.VISIBLE);

        tvClear.setTextSize(SkbApp.style.fontsize(32,false));
        tvClear.setTextColor(Style.gray1);
        tvNum.setTextColor(Style.gray1);
    }

    @Override
    public void doBusiness() {
        //获取单元数据
        constructUnitData();
    }

    @Override
    public void reload(String options) {

    }

    /**
     * Every string is looked up by a dotted path in the unit data. The quit_confirm values feed
     * the clear-all dialog, and the entries under data.pages.downloaded set the top bar, the clear
     * button and the list.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject jsonObject = JsonUtil.toJSONObject(curUnitData);
        quitBtns = JsonUtil.getJsonData(jsonObject, "data.config.quit_confirm.btns");
        quitTitle = JsonUtil.getJsonData(jsonObject, "data.config.quit_confirm.title");
        quitText = JsonUtil.getJsonData(jsonObject, "data.config.quit_confirm.text");

        String path_downloaded = "data.pages.downloaded.";
        //头部返回按钮图标
        String leftIcon = JsonUtil.getJsonData(jsonObject, path_downloaded + "topbar.btn_left.icon");
        leftIcon = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon, Style.gray2, ivTopbarLeft);


        courseCmdType =JsonUtil.getJsonData(jsonObject,path_downloaded+"topbar.btn_right.cmd_click.cmdType");
        courseParam =JsonUtil.getJsonData(jsonObject,path_downloaded+"topbar.btn_right.cmd_click.param");

        String rightLabel=JsonUtil.getJsonData(jsonObject,path_downloaded+"topbar.btn_right.text");
        tvTopbarRight.setText(rightLabel);

        String deleteIcon=JsonUtil.getJsonData(jsonObject,path_downloaded+"area_btn.icon");
        deleteIcon=SkbApp.style.iconStr(deleteIcon);
        CommonUtil.bindImgWithColor(deleteIcon,Style.gray2,ivClear);

        String deleteLabel=JsonUtil.getJsonData(jsonObject,path_downloaded+"area_btn.label");
        tvClear.setText(deleteLabel);


        String listIcon=JsonUtil.getJsonData(jsonObject,path_downloaded+"area_lists.list_info.icon");
        listIcon=SkbApp.style.iconStr(listIcon);
        listCmdType=JsonUtil.getJsonData(jsonObject,path_downloaded+"area_lists.cmd_click.cmdType");
        listParam=JsonUtil.getJsonData(jsonObject,path_downloaded+"area_lists.cmd_click.param");
        list_label= JsonUtil.getJsonData(jsonObject,path_downloaded+"area_lists.text");

        // The swipe touch listener is what exposes the per-row delete action that reaches
        // onItemDelete.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) );
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        adapter=new MyDownLoadDetailAdapter(this,video,listIcon);
        recyclerView.setAdapter(adapter);

        // The order matters: "共-" is replaced first with the total, and then any remaining "-"
        // takes the cached count. For a template "共-个，已缓存-个" with totalCount 10 and 3 items, this
        // gives "共10个，已缓存3个". Swapping the two lines would put 3 in both places.
        list_label=list_label.replace("共-",("共"+totalCount));
        list_label=list_label.replace("-",(""+adapter.getItemCount()));
        tvNum.setText(list_label);
        adapter.setOnItemClickListener(new MyDownLoadDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String id, String type,String path, String title) {
                // listParam is overwritten with the updated copy. Later clicks rewrite the same
                // id, type and open nodes, so each click still carries its own row's values.
                listParam=genParam(listParam,id,type);
                Pdu.cmd.run(DownLoadActivity.this,listCmdType,listParam);
            }
        });

        adapter.setOnItemDeleteListener(new MyDownLoadDetailAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, String id,String type) {
                // Removes the cache record first and then the folder Config.VIDEO_URL +
                // no/type/id. The count label is then rebuilt from the adapter's new item count.
                CacheVideoUtil.getInstance().deleteVideo(id);
                String videoPath=Config.VIDEO_URL + no +"/"+type+"/"+ id ;
                vp.deleteDir(videoPath);
                adapter.notifyDataSetChanged();
                tvNum.setText("本视频共"+totalCount+"个视频，已缓存"+adapter.getItemCount()+"个");
                Intent data=new Intent();
                setResult(RESULT_CODE,data);
            }
        });
    }

    /**
     * ll_clear only opens the confirm dialog and deletes nothing by itself; ll_topbar_right writes
     * this course's number into courseParam before running the course command.
     */
    @OnClick({R.id.ll_clear,R.id.ll_topbar_right,R.id.ll_topbar_Left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_clear:
                Confirm.open(this, quitTitle, quitText, quitBtns);
                break;
            case R.id.ll_topbar_Left:
                back();
                break;

            case R.id.ll_topbar_right:
                courseParam= Pdu.dp.updateNode(courseParam, "options.constructParam.no", no);
                Pdu.cmd.run(this,courseCmdType,courseParam);
                break;

            default:
                break;

        }
    }

    /**
     * Casts the given activity to DownLoadActivity, so passing any other Activity throws
     * ClassCastException.
     */
    public void delete_all(Activity activity){
        DownLoadActivity downLoaddingActivity=(DownLoadActivity)activity;
        downLoaddingActivity.deleteAll();

    }

    /**
     * Wipes every cache record and the whole folder for this course. It then empties the array the
     * adapter was built with, so the list shows nothing, and sets the result code.
     */
    public void deleteAll(){
        CacheVideoUtil.getInstance().deleteVideoByCourseNo(no);
        String videoPath=Config.VIDEO_URL + no  ;
        vp.deleteDir(videoPath);
        video.clear();
        adapter.notifyDataSetChanged();
        Intent data=new Intent();
        setResult(RESULT_CODE,data);
        tvNum.setText("本视频共"+totalCount+"个视频，已缓存0个");
    }


    /**
     * Sets id, type and open="local" under options.constructParam. For example, id "v1" and type
     * "mp4" yield constructParam {id:"v1", type:"mp4", open:"local"} merged into the existing
     * param.
     */
    private String genParam(String param, String id, String type){
        String number = Pdu.dp.updateNode(param, "options.constructParam.id",id);
        number = Pdu.dp.updateNode(number, "options.constructParam.type",type);
        number = Pdu.dp.updateNode(number, "options.constructParam.open","local");
        return  number;
    }

    /**
     * Skipped until onConstructUnitData has built the adapter. After that it refills the video
     * array in place with status-2 cache records whose courseNo equals this course's no, so the
     * adapter sees the change without being rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter!=null){
            JSONArray array=CacheVideoUtil.getInstance().getVideoStatus(2);
            video.clear();
            for (int i = 0; i < array.size(); i++) {
                if (array.getJSONObject(i).getString("courseNo").equals(no)) {
                    video.add(array.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
            tvNum.setText("本视频共"+totalCount+"个视频，已缓存"+adapter.getItemCount()+"个");
        }

    }

    /**
     * Finishes with a slide-out-to-bottom exit and no enter animation for the screen beneath.
     */
    private void back() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
