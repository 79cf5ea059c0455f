/*
 * Shows a centred coupon popup: a top banner image above a list of coupons, inside a rounded white
 * box whose width is a share of the screen. setDes and setCanceleButton only store values.
 * initView reads them once from onCreate, so both must be called before the dialog is first shown.
 * Tapping any coupon row runs an "openUnit" command for the coupon page and closes the dialog. The
 * optional close icon only dismisses it.
 */
package cn.net.lorbezo.shuati.vip.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.CouponAdapter;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DensityUtil;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;
import cn.net.lorbezo.shuati.vip.widgets.RoundedImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

/*
 * 自定义对话框
 */
public class GetCouponDialog extends Dialog {

    /**
     * The hosting activity, used by Glide, the layout manager, the coupon adapter and the command
     * runner.
     */
    private Activity context;

    public GetCouponDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Box width as a percentage of the screen width; 0 means unset and falls back to 80%.
     */
    private int width = 0;

    private String bgColor;

    private String topImage;

    private JSONArray dataArray;

    /**
     * Only this constructor styles the window: no title, transparent background, centred, with the
     * shared animation. The one-argument constructor keeps the platform defaults.
     */
    public GetCouponDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.setting_anim);

    }

    RoundedImageView iv_image;
    ImageView iv_close;
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_coupon);
        initView();
    }

    /**
     * "width" reads as 0 when absent, and "topimage.url" is a nested path. Nothing is drawn here,
     * so calls made after the first show do not change the views.
     */
    public void setDes(JSONObject contentJsonObj) {
        String originJson = contentJsonObj.toJSONString();
        width = contentJsonObj.getIntValue("width");
        bgColor = contentJsonObj.getString("bgcolor");
        topImage = JsonUtil.getJsonData(contentJsonObj, "topimage.url");
        dataArray = contentJsonObj.getJSONArray("coupon");
    }

    /**
     * Defaults to false, so the close icon stays hidden unless this is set before showing.
     */
    private boolean cancle;

    public void setCanceleButton(boolean cancle) {
        this.cancle = cancle;
    }

    LinearLayout ll_border;

    private void initView() {
        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        rv = (RecyclerView) this.findViewById(R.id.rv);
        iv_image = (RoundedImageView) this.findViewById(R.id.iv_image);
        ll_border = (LinearLayout) this.findViewById(R.id.ll_border);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCouponDialog.this.dismiss();
            }
        });

        // Division runs before multiplication. On a 1080 px screen, width 0 gives 1080/10*8 = 864
        // px, and width 90 gives 1080/100*90 = 10*90 = 900 px.
        int screenWidth;
        if (width == 0) {
            screenWidth = ScreenUtils.getScreenWidth() / 10 * 8;
        } else {
            screenWidth = ScreenUtils.getScreenWidth() / 100 * width;
        }
        ll_border.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        EasyShapeUtils.setShapeCorner_Color(ll_border, Style.white1, DensityUtil.dp2px(context, 4));

        if (cancle) {
            iv_close.setImageResource(R.drawable.image_dialog_close);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
        // Loading with the application context keeps the Glide request from being bound to the
        // activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(topImage).into(iv_image);
        rv.setLayoutManager(new LinearLayoutManager(context));
        final CouponAdapter adapter = new CouponAdapter(context, dataArray, false);
        rv.setAdapter(adapter);

        // Requires the "coupon" array from setDes. More than three coupons caps the list at 264 dp
        // so it scrolls inside the box. Exactly one coupon gets extra margins, and two or three
        // keep wrap-content height.
        if (dataArray.size() > 3) {
            ViewGroup.LayoutParams lp = rv.getLayoutParams();
            lp.height = DensityUtil.dp2px(context, 264);
            rv.setLayoutParams(lp);
        } else if (dataArray.size() == 1) {
            CommonUtil.setViewMargin(rv, true, 12, 12, 24, 24);
        }
        // Every row opens the same target, whichever coupon was tapped.
        adapter.setOnItemClickLinstener(new CouponAdapter.onItemClickLinstener() {
            @Override
            public void onItemClick(View view) {
                String cmdType = "openUnit";
                String cmdParam = CommonUtil.genClickEventJson("coupon_my", null, null);
                Pdu.cmd.run(context, cmdType, cmdParam);
                dismiss();
            }
        });

    }

    //list_image_item点击
    private class ImageItemOnClick implements View.OnClickListener {
        private JSONObject cmd;

        public ImageItemOnClick(JSONObject cmd) {
            this.cmd = cmd;
        }

        @Override
        public void onClick(View v) {

            // Both values are passed to the runner as two separate arguments.
            String cmdType = JsonUtil.getJsonData(cmd, "cmdType");
            String param = JsonUtil.getJsonData(cmd, "param");
            Pdu.cmd.run(context, cmdType, param);

            dismiss();
        }
    }
}
