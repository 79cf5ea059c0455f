package cn.net.lorbezo.shuati.vip.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

/*
 * 自定义对话框
 */
public class ImageDialog extends Dialog {

    private Activity context;

    public ImageDialog(Activity context) {
        super(context);
        this.context = context;
    }

    private JSONArray imageArray;

    /**
     * Percentage of screen width for the image column; 0 falls back to 80%.
     */
    private int width = 0;

    /**
     * Window styling happens only in this constructor, not in the one-argument one.
     */
    public ImageDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.setting_anim);

    }

    LinearLayout ll_image;
    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_image);
        initView();
    }

    /**
     * Each "images" entry is expected to carry a "url" and a "cmd" object. "width" reads as 0 when
     * missing.
     */
    public void setDes(JSONObject contentJsonObj) {
        imageArray = contentJsonObj.getJSONArray("images");
        width = contentJsonObj.getIntValue("width");

    }

    private boolean cancle;

    public void setCanceleButton(boolean cancle) {
        this.cancle = cancle;
    }

    private void initView() {
        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        ll_image = (LinearLayout) this.findViewById(R.id.ll_image);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDialog.this.dismiss();
            }
        });

        // Clears the container first so that only the images built below are shown.
        ll_image.removeAllViews();

        // Same rule as the coupon dialog. On a 1080 px screen, width 75 gives 1080/100*75 = 10*75
        // = 750 px.
        int imageWidth;
        if (width == 0) {
            imageWidth = ScreenUtils.getScreenWidth() / 10 * 8;
        } else {
            imageWidth = ScreenUtils.getScreenWidth() / 100 * width;
        }
        ll_image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One full-width, wrap-height image per entry, added in array order, so the JSON order is
        // the top-to-bottom order. An empty array leaves only the close icon.
        for (int i = 0; i < imageArray.size(); ++i) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(this.context).load(imageArray.getJSONObject(i).getString("url")).into(imageView);
            imageView.setOnClickListener(new ImageItemOnClick(imageArray.getJSONObject(i).getJSONObject("cmd")));
            ll_image.addView(imageView);
        }

        if (cancle) {
            iv_close.setImageResource(R.drawable.image_dialog_close);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }

    }

    //list_image_item点击
    private class ImageItemOnClick implements View.OnClickListener {
        private JSONObject cmd;

        public ImageItemOnClick(JSONObject cmd) {
            this.cmd = cmd;
        }

        @Override
        public void onClick(View v) {

            String cmdType = JsonUtil.getJsonData(cmd, "cmdType");
            String param = JsonUtil.getJsonData(cmd, "param");
            Pdu.cmd.run(context, cmdType + "://" + param);
            dismiss();
        }
    }
}
