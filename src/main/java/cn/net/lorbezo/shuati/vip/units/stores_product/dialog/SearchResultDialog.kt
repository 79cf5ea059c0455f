/*
 * Shows search results for a keyword in a bottom popup that is as wide as the window and nearly as
 * tall as the screen, and passes the tapped ProductBean to onItemClickListener. bindData may be
 * called before or after onCreate. It always stores keyword and products in fields, and it
 * refreshes the views only if they already exist. onCreate builds the list and the LoadSir
 * wrapper, then applies the stored fields, so data bound early still appears. Before onCreate the
 * view fields are null, and the safe calls skip them.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.units.stores.adapter.StoresItemAdapter
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.core.BottomPopupView

class SearchResultDialog(context: Context) : BottomPopupView(context) {
    /**
     * These fields are nullable because the view-backed ones are only assigned in onCreate.
     */
    var onItemClickListener: OnItemClickListener? = null;
    var keyword: String? = null;
    var adapter: StoresItemAdapter? = null;
    var recyclerView: RecyclerView? = null;
    var loadSir: LoadService<Any>? = null;
    var products: List<ProductBean>? = null;
    var tv_keywords: TextView? = null;

    override fun onCreate() {
        super.onCreate();

        tv_keywords = findViewById<TextView>(R.id.tv_keywords);
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView);

        adapter = StoresItemAdapter(context);
        recyclerView!!.setLayoutManager(LinearLayoutManager(context));
        recyclerView!!.addItemDecoration(
            StoresItemAdapter.SpaceItemDecoration(
                DisplayUtil.dip2px(
                    context,
                    8f
                )
            )
        );
        recyclerView!!.setAdapter(adapter);

        tv_keywords?.setTextColor(Theme.instance().color(R.color.primary));

        // LoadSir wraps the RecyclerView, and the empty callback gets a no-content icon and a
        // message.
        loadSir = LoadSir.getDefault().register(recyclerView!!);
        loadSir?.setCallBack(
            EmptyCallback::class.java, EmptyTransport(
                R.drawable.ic_no_content,
                "没有搜索到相关内容"
            )
        );


        // This applies the keyword and products that bindData stored if it ran before the views
        // existed.
        tv_keywords?.setText(keyword);
        adapter?.clear();
        adapter?.addAll(products)
        // Calling showSuccess first resets any earlier empty state, so the shown state matches the
        // current list.
        loadSir?.showSuccess();
        if (adapter != null && adapter!!.getCount() == 0) {
            loadSir?.showCallback(EmptyCallback::class.java);
        }

        adapter?.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // adapter is non-null at this point because it is set earlier in onCreate, before
                // this listener is registered.
                onItemClickListener?.onItemClick(adapter!!.getItem(position));
            }
        })
    }

    /**
     * Returns this so the call can be chained.
     */
    fun bindData(keyword: String?, products: List<ProductBean>?): SearchResultDialog {
        this.keyword = keyword;
        this.products = products;
        tv_keywords?.setText(keyword);

        adapter?.clear();
        adapter?.addAll(products);
        loadSir?.showSuccess();
        if (adapter != null && adapter!!.getCount() == 0) {
            loadSir?.showCallback(EmptyCallback::class.java);
        }
        return this;
    }

    override fun getPopupWidth() = DisplayUtil.getWindowWidth(context);
    /**
     * The height is the screen height minus the status and title bar height; for example, 2000 px
     * minus 150 px gives 1850 px.
     */
    override fun getPopupHeight() = DisplayUtil.getMobileHeight(context) - StatusBarHelper.getStatusTitleBarHeight(context);
    override fun getMaxWidth() = DisplayUtil.getWindowWidth(context);
    override fun getMaxHeight() = DisplayUtil.getMobileHeight(context) - StatusBarHelper.getStatusTitleBarHeight(context);
    override fun getImplLayoutId() = R.layout.dialog_search_result;

    interface OnItemClickListener {
        fun onItemClick(data: ProductBean)
    }
}
