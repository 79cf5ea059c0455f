/*
 * Shows a bottom sheet with a six-entry share grid and turns a tap into either a link share
 * through the Umeng ShareAction API or a copy of the link via Paste. The host calls setDes to
 * supply title, description, thumbnail and link, which are read only when an entry is tapped. Each
 * grid position maps through shareType to a type code, and open maps that code to a SHARE_MEDIA
 * target. Only the themed constructor sets up the window, with no title, bottom gravity and the
 * slide animation.
 */
package cn.net.lorbezo.shuati.vip.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Paste;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 功 能：底部分享弹窗
 */
public class BottomShareDialog extends Dialog {

    private TextView cancle;
    private GridView gridview;
    private Activity context;

    public BottomShareDialog(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * requestWindowFeature is called here because it has to come before the setContentView in
     * onCreate.
     */
    public BottomShareDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.setting_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_share);
        initView();
    }

    /**
     * Type code per grid position, aligned with the adapter's label and icon arrays; 9 marks the
     * copy-link entry, which open does not handle. E.g. position 1 maps to 2, which open turns
     * into WEIXIN_CIRCLE.
     */
    int[] shareType = {1, 2, 4, 5, 0, 9};

    String title;
    String description;
    String thumbUrl;

    /**
     * Stores the share content; it must be called before the user taps an entry, or the shared
     * fields are null.
     */
    public void setDes(String title, String description, String thumbUrl, String shareUrl) {
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.shareUrl = shareUrl;
    }

    String shareUrl;

    private void initView() {
        cancle = (TextView) findViewById(R.id.cancel);

        gridview = (GridView) findViewById(R.id.grid_view);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        MyAdapter adapter = new MyAdapter(context);
        gridview.setAdapter(adapter);
        // Dismisses first, then shares through open for every code except 9, or hands shareUrl to
        // Paste for the copy entry.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismiss();
                if (shareType[position] != 9) {
                    open(shareType[position], title, description, thumbUrl, shareUrl);
                } else {
                    Paste paste = new Paste(context);
                    paste.open(shareUrl);
                }
            }
        });
    }

    /**
     * Feeds the grid from two parallel arrays of labels and drawables, which must stay the same
     * length as each other and as shareType.
     */
    class MyAdapter extends BaseAdapter {
        String[] str = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "微博", "复制链接"};
        int[] pic = {R.drawable.share_wechat, R.drawable.share_friend, R.drawable.share_qq, R.drawable.share_zone, R.drawable.share_wb, R.drawable.share_copy};
        Context context;
        ViewHolder holder;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return str.length;
        }

        @Override
        public Object getItem(int position) {
            return str[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given and caches its views in a ViewHolder
         * tag, so recycled rows skip the lookups.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_grid_menu, null);
                holder.iv = (ImageView) view.findViewById(R.id.img_item);
                holder.tv = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.iv.setBackgroundResource(pic[position]);

            holder.tv.setText(str[position]);
            return view;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;
        }

    }

    /**
     * 分享
     *
     * @param shareType    分享类型
     * @param title        标题
     * @param description  描述
     * @param thumbUrl     缩略图url
     * @param shareUrl     分享URL
     */
    public void open(int shareType, String title, String description, String thumbUrl, String shareUrl) {
        // Codes 0 to 5 select a SHARE_MEDIA target, and code 3 is reached only by calling open
        // directly; any other code, such as 9, leaves shareMedia null, shows an alert and shares
        // nothing.
        SHARE_MEDIA shareMedia = null;
        switch (shareType) {
            case 0:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.WEIXIN_FAVORITE;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 5:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        if (shareMedia == null) {
            Alert.open("不存在该分享类型");
            return;
        }
        // Wraps the link as a web card with the title, a thumbnail loaded from thumbUrl and the
        // description, then starts the share on the host Activity.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context.getApplicationContext(), thumbUrl));  //缩略图
        web.setDescription(description);//描述

        new ShareAction(context).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Static, so every dialog shares one callback, which only shows a status alert for each
     * outcome and logs the error on failure.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Alert.open("开始分享");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Alert.open("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Alert.open("失败");
            Log.e("TAG", "onError: " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Alert.open("取消了");
        }
    };

}
