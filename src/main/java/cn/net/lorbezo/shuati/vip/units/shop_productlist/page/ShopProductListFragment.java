/*
 * Builds one tag's product list page. It shows a banner of ads read from the shared data provider
 * for the tag id, above a RecyclerView whose rows are the products named in the arrange JSON,
 * filled from store data and labelled from the unit JSON. The three arguments travel through the
 * Bundle into fields in onCreate, and onAttach stores the Activity. onCreateView binds the views
 * and builds the banner, then onActivityCreated takes the parent ShopProductFragment and starts a
 * placeholder image load whose callback creates the adapter and fills the rows. Cart toggles in
 * the rows update the shared cart and the parent's count badge, which is refreshed again when the
 * page becomes visible or resumes.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.ADBannerBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.ui.base.BaseFragment;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.ProductListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil;
import cn.net.lorbezo.shuati.vip.widgets.MyScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProductListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * JSON text holding the page's labels, icon names and product click command, read by dotted
     * paths in initRecyclerView.
     */
    private String pb_unitData;
    /**
     * JSON array text of product keys; its order becomes the row order in initData.
     */
    private String p_arrange;
    /**
     * Key into the banner's "datas" object that chooses which ad list this page shows.
     */
    private String tagsId;

    private View view;

    /**
     * Rows built by initData; it stays null until onActivityCreated, and refreshCarNum relies on
     * that.
     */
    private List<ProductListBean> list;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.banner_guide_content)
    BGABanner homebanner;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.banner_view_scroll)
    MyScrollView myscroll;
    private ProductListAdapter listAdapter;
    /**
     * Parent page, set in onActivityCreated; it supplies the cart badge tvCarNum and the
     * per-product list_nums.
     */
    ShopProductFragment fragment;

    private String noitem;
    private String teacher_text;
    private String currency;
    private String add_shoppingcart;
    private String added_shoppingcart;
    private String buy_text;
    private String text_added;
    private String text_delete;
    private ProductListBean bean;
    private String productCmdType;
    private String productUniteKey;
    private String noImg;
    private int carNum = 0;

    /**
     * Set in onAttach; banner sizing, the image loaders, the adapter and every command run use it.
     */
    private Activity activity;
    /**
     * onResume refreshes the badge only while this equals 3, and nothing in this class changes it.
     */
    private int currIndex = 3;

    public ShopProductListFragment() {
    }

    /**
     * The arguments go into the Bundle under fixed keys so they survive re-creation of the
     * fragment, and onCreate reads them back by the same keys.
     */
    public static ShopProductListFragment newInstance(String pb_unitData, String p_arrange, String tagsId) {
        ShopProductListFragment fragment = new ShopProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, pb_unitData);
        args.putString(ARG_PARAM2, p_arrange);
        args.putString(ARG_PARAM3, tagsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            refreshCarNum();
        }
    }

    /**
     * The list check makes this do nothing until initData has added rows, which also ensures
     * listAdapter and fragment are already set. The adapter rebinds every row, and the badge is
     * hidden for a cart total of 0 and otherwise shows the total, so a total of 2 shows "2".
     */
    private void refreshCarNum() {
        if (list != null && list.size() > 0) {
            listAdapter.notifyDataSetChanged();
            carNum= ShoppingcartUtil.getInstance(). gettotalcount();
            if (carNum==0){
                fragment.tvCarNum.setVisibility(View.GONE);
            }else {
                fragment.tvCarNum.setText(String.valueOf(carNum));
                fragment.tvCarNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currIndex == 3) refreshCarNum();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pb_unitData = getArguments().getString(ARG_PARAM1);
            p_arrange = getArguments().getString(ARG_PARAM2);
            tagsId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding has to happen before initView, because initView touches llView, homebanner and
        // myscroll.
        view = inflater.inflate(R.layout.fragment_shop_product_list, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // 设置背景
        llView.setBackgroundColor(Style.gray5);

        //初始化头部轮播图
        initBanner();

        myscroll.smoothScrollTo(0, 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before initRecyclerView, because its image callbacks call initData,
        // which adds to it.
        list = new ArrayList<>();
        // The cast requires this page to be hosted inside a ShopProductFragment.
        fragment = (ShopProductFragment) getParentFragment();
        //初始化RecyclerView列表
        initRecyclerView();
        myscroll.smoothScrollTo(0, 1);


    }

    /**
     * 初始化banner数据
     */
    private void initBanner() {
        // The banner height keeps the configured width-to-height ratio at full screen width. With
        // width 750, height 300 and a 1080 px screen, the ratio is 2.5 and the height is 432 px. A
        // configured height of 0 makes the ratio infinite and the height 0.
        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.productlist_banner");
        List<ADBannerBean> bannerDatas = new ArrayList<>();
        if (bannerJsonObj != null) {
            JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            float ratio = width * 1.0f / height;
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            final float bannerHeight = screenWidth / ratio;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
                    layoutParams.height = (int) bannerHeight;
                    homebanner.setLayoutParams(layoutParams);

                }
            });

            if (!TextUtils.isEmpty(bannerJsonObj.getJSONObject("datas").toString())) {
                // Only the ads under this page's tagsId are used; if that key is absent,
                // bannerDatas stays empty and the banner is hidden.
                JSONArray tagsIdArray = bannerJsonObj.getJSONObject("datas").getJSONArray((tagsId));
                if (tagsIdArray != null) {
                    for (int i = 0; i < tagsIdArray.size(); i++) {
                        ADBannerBean ad = JsonUtil.toJSONObject(tagsIdArray.getJSONObject(i), ADBannerBean.class);
                        bannerDatas.add(ad);
                    }
                }
                if (bannerDatas.size() > 0) {
                    List<String> imagelist = new ArrayList<>();
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        // imagelist keeps the same order as bannerDatas, so a clicked position
                        // indexes both lists.
                        imagelist.add(bannerDatas.get(i).img);
                    }
                    homebanner.setVisibility(View.VISIBLE);
                    homebanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            Picasso.with(activity).load(model).into(itemView);
                        }
                    });
                    // Auto play is on only when there are at least two images.
                    homebanner.setAutoPlayAble(imagelist.size() > 1);
                    homebanner.setData(imagelist, Arrays.asList("", "", ""));
                    // The final copy lets the anonymous delegate capture the list.
                    final List<ADBannerBean> finalBannerDatas = bannerDatas;
                    homebanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            ADBannerBean homeBannerBean = finalBannerDatas.get(position);
                            // An ad without a click entry does nothing when tapped; otherwise its
                            // unit key, options and action become the command parameter.
                            if (homeBannerBean.click != null) {
                                String cmdType = homeBannerBean.click.cmdType;
                                String unitKey = homeBannerBean.click.param.unitKey;
                                String action = homeBannerBean.click.param.action;
                                Object options = homeBannerBean.click.param.options;
                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(activity, cmdType, param);
                            }
                        }
                    });
                } else {
                    homebanner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化RecyclerView数据
     */
    private void initRecyclerView() {
        // Every label is read by dotted path from the unit JSON; icon names pass through
        // SkbApp.style.iconStr before use.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noitem");
        teacher_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.referral_teacher_text");
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.currency");
        buy_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.buy_text");
        text_added = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_added");
        text_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_delete");
        add_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.icon_add");
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.icon_added");
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);
        productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.param.unitKey");
        noImg = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noimg");
        String noImgUrl = SkbApp.style.iconStr(noImg);
        // Both callbacks set up the adapter and call initData, so the list fills whether the
        // placeholder loads or fails; the adapter gets either the loaded image or Glide's error
        // drawable.
        Glide.with(this).asBitmap().load(noImgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Drawable NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                listAdapter = new ProductListAdapter(activity, NoImgDrawable);
                recyclerView.setAdapter(listAdapter);
                //初始化数据
                initData();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                listAdapter = new ProductListAdapter(activity, errorDrawable);
                recyclerView.setAdapter(listAdapter);
                //初始化数据
                initData();
            }
        });
    }

    /**
     * For each key, the product object becomes a bean, the teacher name is looked up in p.teacher
     * by the referral teacher id, and the shared labels and icons are copied in. A key without a
     * product entry, or a missing products object, adds no row.
     */
    private void initData() {
        JSONObject productsObj = Pdu.dp.getJsonObject("p.store.products");
        JSONArray arrangeArray = JsonUtil.toJSONArray(p_arrange);

        // A null arrange array gives no rows, so the empty view is shown.
        for (int i = 0; arrangeArray != null && i < arrangeArray.size(); i++) {
            bean = new ProductListBean();
            if (productsObj != null) {
                String key = arrangeArray.getString(i);
                JSONObject contentObj = productsObj.getJSONObject(arrangeArray.getString(i));
                if (contentObj != null) {
                    bean = JsonUtil.toJSONObject(contentObj, ProductListBean.class);
                    JSONObject teacherObj = Pdu.dp.getJsonObject("p.teacher");
                    if (teacherObj != null) {
                        teacherObj = teacherObj.getJSONObject(bean.getReferral_teacher());
                        if (teacherObj != null) {
                            bean.teacher = teacherObj.getString("name");
                        }
                    }

                    // The loop does not stop at a match, so if list_nums holds the key twice the
                    // last value wins.
                    for (int j = 0; j < fragment.list_nums.size(); j++) {
                        if (fragment.list_nums.get(j).key.equals(key)) {
                            bean.buyNums = fragment.list_nums.get(j).value;
                        }
                    }

                    bean.add_shoppingcart = add_shoppingcart;
                    bean.added_shoppingcart = added_shoppingcart;
                    bean.currency = currency;
                    bean.buyLabel = buy_text;
                    bean.teacher_text = teacher_text;
                    list.add(bean);
                }
            }
        }
        // Clearing first makes addAll replace the adapter's content instead of appending to it.
        listAdapter.clear();
        listAdapter.addAll(list);

        // With no rows, the empty view showing the noitem text takes the list's place.
        if (list.size() == 0) {
            View emptyView = CommonUtil.getEmptyView(noitem);
            recyclerView.setEmptyView(emptyView);
            recyclerView.showEmpty();
        }

        //注册RecyclerView的Item的点击事件
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter holds exactly the list's rows in order, so position indexes list
                // directly.
                JSONObject options = genParam(list.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                Pdu.cmd.run(activity, productCmdType, param);
            }
        });

        //购物车按钮的添加/删除事件
        listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
            @Override
            public void onItemCart(View view, int position, boolean isCheck) {
                // isCheck true adds the product and false removes it; either way the cart util
                // returns the new total, which drives the badge.
                if (isCheck) {
                    int num = ShoppingcartUtil.getInstance().add(list.get(position).getNo());
                    // The badge becomes visible again if it was hidden at a total of 0.
                    if (fragment.tvCarNum.getVisibility() == View.GONE) {
                        fragment.tvCarNum.setVisibility(View.VISIBLE);
                    }
                    fragment.tvCarNum.setText(String.valueOf(num));
                    Animation anim  = AnimationUtils.loadAnimation(activity, R.anim.car_num_scale_in);
                    fragment.tvCarNum.startAnimation(anim);
                    Alert.open(text_added);
                } else {
                    int num = ShoppingcartUtil.getInstance().delete(list.get(position).getNo());
                    // A total of 0 hides the badge; the animation and the message still run.
                    if (num == 0) {
                        fragment.tvCarNum.setVisibility(View.GONE);
                    } else {
                        fragment.tvCarNum.setText(String.valueOf(num));
                    }

                    Animation anim  = AnimationUtils.loadAnimation(activity, R.anim.car_num_scale_in);
                    fragment.tvCarNum.startAnimation(anim);

                    Alert.open(text_delete);
                }
            }
        });
    }

    /**
     * fragment与activity产生关联是 回调这个方法
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获取到Activity
        this.activity = (Activity) context;
    }

    /**
     * Wraps the product number for the click command, so "A1" gives
     * {"constructParam":{"no":"A1"}}.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }

}
