/*
 * A bottom popup that builds a share payload from config values read through Pdu.dp and offers the
 * share targets as a grid. Each constructor parses a ShareBean, fills in the link, title and
 * description, and hands them to a ready UmengHelper stored in helper. onCreate then fills a
 * four-column grid from the configured share list. A tap dismisses the popup and then either
 * copies share.url to the clipboard or shares through helper. If no config was found, helper stays
 * null, and any tap only shows an alert.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.ShareBean;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.UmengHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends BottomPopupView {

    /**
     * This stays null when the config value is missing or the type matches no case. In that case
     * helper is never set.
     */
    private ShareBean share = null;
    private UmengHelper helper;
    /**
     * This is set by every constructor that takes a BaseActivity, but not by the fragment
     * constructor. The share callbacks therefore check it before driving the loading indicator.
     */
    BaseActivity activity;
    private Adapter adapter;

    /**
     * Both onResult and onCancel notify this listener.
     */
    public OnShareSuccessListener shareSuccessListener;

    RecyclerView recyclerView;

    TextView tvTitle;

    public interface OnShareSuccessListener {
        void onShareSuccess();
    }

    /**
     * This constructor sets neither share nor helper, so a tap on any grid item only dismisses the
     * popup and shows the failure alert.
     */
    public ShareDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public ShareDialog(BaseActivity activity, ProductBean product, String type) {
        super(activity);
        this.activity = activity;

        // Only three product types are mapped to config keys; any other type string leaves share
        // null, and the constructor returns early.
        switch (type) {
            case "course":
                share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_course"), ShareBean.class);
                break;
            case "physicalgoods":
                share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_product"), ShareBean.class);
                break;
            case "question_set":
                share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_question_set"), ShareBean.class);
                break;
        }

        if (share == null) {
            return;
        }

        // A query string is appended to the configured link. For a product whose no is 12, the
        // link becomes the configured url plus "?no=12&code=" and the user's unique code.
        share.url = share.url + "?no=" + product.no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        // The "{title}" placeholder in both the title and the description is replaced with the
        // product name.
        share.title = share.title.replace("{title}", product.name);
        share.content = share.content.replace("{title}", product.name);

        // The helper is built only after every share field is final, because each field is copied
        // into it here and ready() is called last.
        helper = UmengHelper.getInstance(activity)
                .setWeb(share.url)
                .setThumb(share.img)
                .setTitle(share.title)
                .setDescription(share.content)
                .ready();
    }

    public ShareDialog(BaseActivity activity, TQuestion question) {
        super(activity);
        this.activity = activity;

        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_question"), ShareBean.class);

        if (share == null) {
            return;
        }

        // The question id takes the place of the product number in the link.
        share.url = share.url + "?no=" + question.getId() + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        share.title = share.title.replace("{title}", question.getTitle());
        share.content = share.content.replace("{title}", question.getTitle());

        helper = UmengHelper.getInstance(activity)
                .setWeb(share.url)
                .setThumb(share.img)
                .setTitle(share.title)
                .setDescription(share.content)
                .ready();
    }

    /**
     * This uses the news share config, with news_no in the link and title filling the placeholder.
     */
    public ShareDialog(BaseActivity activity, String news_no, String title) {
        super(activity);
        this.activity = activity;

        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_news"), ShareBean.class);

        if (share == null) {
            return;
        }

        share.url = share.url + "?no=" + news_no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        share.title = share.title.replace("{title}", title);
        share.content = share.content.replace("{title}", title);

        helper = UmengHelper.getInstance(activity)
                .setWeb(share.url)
                .setThumb(share.img)
                .setTitle(share.title)
                .setDescription(share.content)
                .ready();
    }

    public ShareDialog(BaseActivity activity, String type, String no, String name) {
        super(activity);
        this.activity = activity;

        // The type is used directly as the config key suffix. For example, "share_course" reads
        // the same key as the "course" case of the product constructor.
        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config." + type), ShareBean.class);

        Logger.d("type:" + type + ";no:" + no + ";title:" + name);

        if (share == null) {
            return;
        }

        share.url = share.url + "?no=" + no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        share.title = share.title.replace("{title}", name);
        share.content = share.content.replace("{title}", name);

        helper = UmengHelper.getInstance(activity)
                .setWeb(share.url)
                .setThumb(share.img)
                .setTitle(share.title)
                .setDescription(share.content)
                .ready();
    }

    /**
     * Only the image from the news config is kept. The title is fixed, and the given url and
     * content are used as they are, with no number or code appended.
     */
    public ShareDialog(BaseActivity activity, String content, String url, boolean flag) {
        super(activity);
        this.activity = activity;

        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share_news"), ShareBean.class);

        if (share == null) {
            return;
        }

        share.title = "刷题菌";
        share.url = url;
        share.content = content;

        helper = UmengHelper.getInstance(activity)
                .setWeb(share.url)
                .setThumb(share.img)
                .setTitle(share.title)
                .setDescription(share.content)
                .ready();
    }

    /**
     * Because activity is left null here, share callbacks show alerts but never start or finish a
     * loading indicator.
     */
    public ShareDialog(BaseUnitFragment fragment, String type, String no, String name) {
        super(fragment.getContext());

        share = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config." + type), ShareBean.class);

        Logger.d("type:" + type + ";no:" + no + ";title:" + name);

        if (share == null) {
            return;
        }

        share.url = share.url + "?no=" + no + "&code=" + Pdu.dp.get("p.user.profile.uniquecode");
        share.title = share.title.replace("{title}", name);
        share.content = share.content.replace("{title}", name);

        // The helper is given the fragment's host activity rather than the popup's context.
        helper = UmengHelper.getInstance(fragment.getActivity())
                .setWeb(share.url)
                .setThumb(share.img)
                .setTitle(share.title)
                .setDescription(share.content)
                .ready();
    }

    /**
     * This runs once the layout from getImplLayoutId is in place, so the views below can be found.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        tvTitle = findViewById(R.id.tv_share_label);
        tvTitle.setTextColor(Theme.instance().color(R.color.common333));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // The adapter is stored in a field so the click handler can read items back by position.
        recyclerView.setAdapter(adapter = new Adapter(getContext()));

        // Entries are added in configured order. Unknown types are skipped, and a missing list
        // leaves the grid empty.
        JSONArray items = JsonUtil.toJSONArray(Pdu.dp.get("c.other.share.share_list"));
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            switch (item.getString("type")) {
                case "wx":
                    adapter.add(new ShareItem(SHARE_MEDIA.WEIXIN, R.drawable.ic_share_wechat, item.getString("label")));
                    break;
                case "wx_zone":
                    adapter.add(new ShareItem(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_share_wechat_circle, item.getString("label")));
                    break;
                case "qq":
                    adapter.add(new ShareItem(SHARE_MEDIA.QQ, R.drawable.ic_share_qq, item.getString("label")));
                    break;
                case "qq_zone":
                    adapter.add(new ShareItem(SHARE_MEDIA.QZONE, R.drawable.ic_share_qzone, item.getString("label")));
                    break;
                case "copy":
                    // a null media type marks the copy-link entry
                    adapter.add(new ShareItem(null, R.drawable.ic_share_link, item.getString("label")));
                    break;
            }
        }

        adapter.setOnItemClickListener((pos) -> {
            // The popup closes before any outcome, so alerts and the loading indicator appear over
            // the underlying screen.
            dismiss();
            if (helper == null) {
                Alert.open("分享参数组装失败");
                return;
            }
            // A non-null helper implies share is non-null, so share.url can be read safely in the
            // copy branch.
            if (adapter.getItem(pos).type == null) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The link is stored as a raw URI under a fixed label.
                ClipData mClipData = ClipData.newRawUri("Label", Uri.parse(share.url));
                cmb.setPrimaryClip(mClipData);
                Alert.open("链接已复制到粘贴板");
                return;
            }
            // A new listener is set on every tap, replacing the one from any earlier tap before
            // share starts.
            helper.setUMShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (activity != null) {
                        activity.loading.start();
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Alert.open("分享成功");
                    if (shareSuccessListener != null) {
                        shareSuccessListener.onShareSuccess();
                    }
                    if (activity != null) {
                        activity.loading.finish();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable e) {
                    Alert.open("分享失败 " + e.getMessage());
                    if (activity != null) {
                        activity.loading.finish();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (shareSuccessListener != null) {
                        shareSuccessListener.onShareSuccess();
                    }
                    if (activity != null) {
                        activity.loading.finish();
                    }
                }
            }).share(adapter.getItem(pos).type);
        });
    }

    /**
     * This returns the dialog so it can be chained after a constructor.
     */
    public ShareDialog setShareSuccessListener(OnShareSuccessListener listener) {
        this.shareSuccessListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * A single grid cell. A null type marks the copy-link entry rather than a share target.
     */
    public static class ShareItem {
        public SHARE_MEDIA type;
        public int iconRes;
        public String name;

        public ShareItem(SHARE_MEDIA type, int iconRes, String name) {
            this.type = type;
            this.iconRes = iconRes;
            this.name = name;
        }
    }

    /**
     * Every cell uses the same view holder, whatever the viewType.
     */
    public static class Adapter extends RecyclerArrayAdapter<ShareItem> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<ShareItem> {
            @BindView(R.id.iv_ico)
            ImageView ivIco;

            @BindView(R.id.tv_name)
            TextView tvName;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_share);
                // This fills ivIco and tvName from the inflated item row.
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(ShareItem data) {
                // The icon is fetched through Theme as a bitmap rather than being set straight
                // from the resource id.
                ivIco.setImageBitmap(Theme.instance().icon(data.iconRes));
                tvName.setText(data.name);
            }
        }
    }
}
