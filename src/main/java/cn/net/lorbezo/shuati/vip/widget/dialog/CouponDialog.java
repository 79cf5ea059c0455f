/*
 * Centered popup that lists coupons for one product and lets the user claim them. onCreate themes
 * the frame, header and close icons, links the underlined text to the coupon unit through Pdu.cmd,
 * and fills the nested Adapter with the coupons from the constructor. Each row shows the coupon's
 * texts and a claim area whose label and color depend on CouponBean.isGeted for the dialog's
 * productNo. Tapping an unclaimed claim area sends coupon/getCoupon through the activity, then
 * refreshes the list on success or shows an alert on error. Only the activity constructor sets
 * activity, productNo and coupons, which claiming and the list use.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.model.CouponBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;
import cn.net.lorbezo.shuati.vip.widget.CouponDashLine;

import com.alibaba.fastjson.JSON;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends CenterPopupView {
    private List<CouponBean> coupons;
    BaseActivity activity;
    private TextView tv_my_coupon;
    private ImageView iv_top_bg;
    private FrameLayout frame_bg;
    private LinearLayout linear_my_coupon;
    private Adapter adapter;
    private RecyclerView recyclerView;
    private ImageView btn_close;
    private String productNo;
    BaseUnitFragment fragment;

    /**
     * productNo is passed on to the adapter, so each row judges claimed state for this product. It
     * is also sent with every claim request.
     */
    public CouponDialog(BaseActivity activity, String productNo, List<CouponBean> coupons) {
        super(activity);
        this.activity = activity;
        this.productNo = productNo;
        this.coupons = coupons;
    }

    /**
     * Uses the fragment's context. activity is null here, and coupons and productNo stay unset.
     */
    public CouponDialog(BaseUnitFragment fragment) {
        super(fragment.getContext());
        this.activity = null;
        this.fragment = fragment;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        frame_bg = (FrameLayout) findViewById(R.id.frame_bg);
        tv_my_coupon = (TextView) findViewById(R.id.tv_my_coupon);
        linear_my_coupon = (LinearLayout) findViewById(R.id.linear_my_coupon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_close = (ImageView) findViewById(R.id.btn_close);

        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // turned back on afterwards. Reversing these two lines would drop it.
        tv_my_coupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_my_coupon.getPaint().setAntiAlias(true);

        frame_bg.setBackground(ThemeShapeUtils.getRound(getContext(), 10, R.color.active));

        iv_top_bg.setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_coupon_top));

        linear_my_coupon.setBackground(new BitmapDrawable(Theme.instance().icon(R.drawable.ic_dialog_coupon_bottom_bg)));

        btn_close.setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_close));


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes productNo at construction, before any row binds.
        recyclerView.setAdapter(adapter = new Adapter(getContext(), productNo));

        tv_my_coupon.setOnClickListener(view -> {
            Pdu.cmd.run(getContext(), "openUnit://coupon");
        });

        // Clearing first means the list holds exactly the given coupons, in order, so positions
        // from row clicks index them directly.
        adapter.clear();
        adapter.addAll(coupons);

        btn_close.setOnClickListener(view -> {
            this.dismiss();
        });

        adapter.setOnItemOperationListener(new Adapter.OnItemOperationListener() {
            @Override
            public void onItemClick(int position) {

            }

            // The request carries p_no, the product number, and no, the coupon's realNo.
            public void onOperationClick(int position) {
                Map<String, Object> param = new HashMap<>();
                param.put("p_no", productNo);
                param.put("no", adapter.getItem(position).realNo());
                // The call goes through activity, so it only works for a dialog built with the
                // activity constructor.
                CouponDialog.this.activity.doApi("coupon/getCoupon", JSON.toJSONString(param), new ApiErrorResult() {

                    @Override
                    public void onSuccess(String str) {
                        // The refresh rebinds the visible rows, and each bind calls isGeted again
                        // to decide the label and color.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        // The error message follows a fixed prefix meaning "claim failed".
                        Alert.open("领取失败 " + msg);
                    }
                });
            }


        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_coupon;
    }

    /**
     * Keeps productNo for the per-row isGeted checks, plus a single OnItemOperationListener shared
     * by all rows.
     */
    public static class Adapter extends RecyclerArrayAdapter<CouponBean> {

        private String productNo;


        public Adapter(Context context, String productNo) {
            super(context);
            this.productNo = productNo;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
            this.onItemOperationListener = onItemOperationListener;
        }

        private OnItemOperationListener onItemOperationListener;

        /**
         * onOperationClick fires from a row's claim area, and onItemClick from a tap anywhere on
         * the row.
         */
        public interface OnItemOperationListener {
            void onOperationClick(int position);

            void onItemClick(int position);
        }


        class ViewHolder extends BaseViewHolder<CouponBean> {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_type)
            SuperButton tvType;
            @BindView(R.id.tv_desc)
            TextView tvDesc;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.dash_line)
            CouponDashLine dashLine;
            @BindView(R.id.tv_amount)
            TextView tvAmount;
            @BindView(R.id.tv_unit)
            TextView tvUnit;
            @BindView(R.id.tv_limit)
            TextView tvLimit;
            @BindView(R.id.btn_handle)
            TextView btnHandle;
            @BindView(R.id.linear_handle)
            LinearLayout linearHandle;
            @BindView(R.id.linear_bg)
            LinearLayout linearBg;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_coupon_dialog);
                ButterKnife.bind(this, itemView);
            }
            @Override
            public void setData(CouponBean object) {
                // Backgrounds and theme colors are rebuilt on every bind. The claim area's
                // background set here is replaced below, according to claimed state.
                linearBg.setBackground(ThemeShapeUtils.getRound(getContext(), 5, R.color.white));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));

                tvType.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.primary));

                dashLine.setTheme(Theme.instance().color(R.color.active), Theme.instance().color(R.color.divider));

                tvName.setText(object.name);
                tvType.setText(object.getShowType());
                tvDesc.setText(object.intro);
                tvTime.setText(object.getShowPeriod());
                tvAmount.setText(object.value);
                tvUnit.setText(object.getShowUnit());
                // The limit line is hidden when getShowLimit is empty. It is set explicitly in
                // both cases because holders are reused.
                tvLimit.setVisibility(TextUtils.isEmpty(object.getShowLimit()) ? View.GONE : View.VISIBLE);
                tvLimit.setText(object.getShowLimit());


                // Visibility is reset to VISIBLE on every bind so that a reused holder always
                // shows the claim area.
                linearHandle.setVisibility(View.VISIBLE);
                // Claimed coupons get the 已领取 label on a b3 background. Unclaimed ones get 领取 on
                // the primary color.
                if (object.isGeted(productNo)) {
                    btnHandle.setText("已领取");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.b3));
                } else {
                    btnHandle.setText("领取");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                }


                // Listeners are reassigned on each bind, so they capture the row's current coupon.
                // getDataPosition is read at tap time. A claimed coupon ignores taps on its claim
                // area.
                linearHandle.setOnClickListener(view -> {
                    if (onItemOperationListener != null && !object.isGeted(productNo)) {
                        onItemOperationListener.onOperationClick(getDataPosition());
                    }
                });

                // Row taps reach the listener whether or not the coupon is claimed.
                itemView.setOnClickListener(view -> {
                    if (onItemOperationListener != null) {
                        onItemOperationListener.onItemClick(getDataPosition());
                    }
                });
            }

        }
    }
}
