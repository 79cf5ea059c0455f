/*
 * Shows one product's intro page in a WebView and, below it, an optional horizontal row of
 * recommended products. newInstance puts the intro and recommend beans in the arguments, and
 * initData reads them back and creates the adapter that initView then uses. initView loads the
 * page and fills the row, and initListener switches the loading overlay as pages start and finish.
 * The row is filled either from the products already in the recommend bean or from a
 * stores_product/recommendInfo request that uses the product number and category of the shared
 * ProductViewModel. When a page finishes, the WebView is resized to fit its content.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.base.BaseFragment;
import cn.net.lorbezo.shuati.vip.model.IntroBean;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.URLActionWebView;
import cn.net.lorbezo.shuati.vip.units.stores_product.adapter.RecommendItemAdapter;
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.ProductViewModel;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageOnceFragment extends BaseFragment {

    @BindView(R.id.tv_recommend_lable)
    TextView tvRecommendLable;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.linear_recommend)
    LinearLayout linearRecommend;
    @BindView(R.id.webView)
    URLActionWebView webView;

    /**
     * Registered on the WebView in initView only when an intro is present; the page listeners and
     * the retry action both switch it between loading and success.
     */
    private LoadService loadService;

    private RecommendItemAdapter adapter;

    private IntroBean intro;
    private ProductViewModel.RecommendBean recommend;
    private ProductViewModel viewModel;

    /**
     * Both beans are stored with putSerializable, so changes to IntroBean or RecommendBean must
     * keep them serializable.
     */
    public static PackageOnceFragment newInstance(IntroBean intro, ProductViewModel.RecommendBean recommend) {

        PackageOnceFragment fragment = new PackageOnceFragment();
        Bundle args = new Bundle();
        args.putSerializable("intro", intro);
        args.putSerializable("recommend", recommend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // getArguments is read without a null check, which holds when the fragment is built
        // through newInstance.
        intro = (IntroBean) getArguments().getSerializable("intro");
        recommend = (ProductViewModel.RecommendBean) getArguments().getSerializable("recommend");
        adapter = new RecommendItemAdapter(this.context);
    }

    @Override
    protected void initView() {

        // getInstance returns the model saved at the end of the last ProductViewModel.load that
        // ran to completion; its recommend title, product number and category are used below.
        viewModel = ProductViewModel.getInstance();

        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewRecommend.setAdapter(adapter);

        // The label comes from the shared model, while the show flag, source and product list
        // below come from the recommend argument.
        tvRecommendLable.setText(viewModel.recommend.title);

        // With no intro, nothing is loaded, no overlay is registered, and the recommended row and
        // click handling are left unset.
        if (intro == null) return;

        if (intro.isUrl()) {
            webView.loadUrl(intro.url);
        } else {

            // For inline HTML, the template's {body_content} and {head} placeholders are replaced
            // with the intro's parts, and the result is loaded as UTF-8 HTML with no base URL.
            String tmp = Pdu.dp.get("c.other.html");

            tmp = tmp.replace("{body_content}", intro.html.body_content);
            tmp = tmp.replace("{head}", intro.html.head);
            webView.loadDataWithBaseURL(null, tmp, "text/html", "utf-8", null);
        }

        // Wraps the WebView in a load-state overlay; retry shows the loading state again and
        // reloads the page. The lambda reads loadService only when it runs, after registration has
        // returned.
        loadService = LoadSir.getDefault().register(webView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

                loadService.showCallback(LoadingCallback.class);
                webView.reload();
            }
        });

        // Shows the loading state at once; onPageFinished in initListener later replaces it with
        // the page.
        loadService.showCallback(LoadingCallback.class);

        if (recommend.show) {
            linearRecommend.setVisibility(View.VISIBLE);

            // A get of "self" uses the list that ProductViewModel.load already computed; any other
            // value requests the list through doApi using the model's number and category.
            if (TextUtils.equals(recommend.get, "self")) {
                adapter.clear();
                adapter.addAll(recommend.products);
            } else {
                Map<String, String> cmap = new HashMap<>();
                cmap.put("no", viewModel.productNo);
                cmap.put("st_id", viewModel.productCate);

                doApi("stores_product/recommendInfo", JSON.toJSONString(cmap), result -> {

                    JSONObject jsonObject = JSON.parseObject(result);
                    // The product array is read from the rt.d.data path of the response and
                    // replaces whatever the row held before.
                    String data = JsonUtil.getJsonData(jsonObject, "rt.d.data");

                    List<ProductBean> products = JSON.parseArray(data, ProductBean.class);

                    adapter.clear();
                    adapter.addAll(products);
                });

            }
        } else {
            linearRecommend.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener(position -> {

            ProductBean product = adapter.getItem(position);
            String url = "openUnit://stores_product?no=" + product.no;

            Pdu.cmd.run(context, url);
        });
    }

    @Override
    protected void initListener() {

        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        webView.setOnLongClickListener(v -> true);
        webView.setLoadListener(new URLActionWebView.LoadListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                loadService.showCallback(LoadingCallback.class);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                loadService.showSuccess();

                ViewGroup.LayoutParams m_Params = webView.getLayoutParams();

                // The view is set to the full screen width and to the content height in screen
                // pixels; getContentHeight is scaled by getScale, e.g. 800 at scale 2.0 gives
                // 1600.
                m_Params.width  = getResources().getDisplayMetrics().widthPixels;

                int more = (int) (webView.getContentHeight() * webView.getScale());
                m_Params.height = more;

                webView.setLayoutParams(m_Params);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product_once;
    }
}
