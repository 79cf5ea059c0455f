/*
 * Runs a product search screen. initData creates the view model and the result dialog. initView
 * wires the close button, the label taps, history clearing and taps on result items.
 * onConstructUnitData loads the view model, fills the hot and history label sections and installs
 * the keyboard search handler. Hot labels, history labels and the keyboard search key all lead
 * into showSearchResult, which shows the results, records the keyword and refreshes the history
 * section. The lateinit fields are read by initView and the listeners, so initData has to run
 * first or those reads throw UninitializedPropertyAccessException.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.page

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.stores_product.Stores_product
import cn.net.lorbezo.shuati.vip.units.stores_product.dialog.SearchResultDialog
import cn.net.lorbezo.shuati.vip.units.stores_product.viewmodel.StroesSearchViewModel
import cn.net.lorbezo.shuati.vip.utils.HUtil
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil

import com.donkingliang.labels.LabelsView
import com.lxj.xpopup.XPopup

class StoresSearchActivity : BaseActivity() {
    /**
     * One dialog instance is reused for every search and is rebound to the new keyword and results
     * each time.
     */
    lateinit var searchResultDialog: SearchResultDialog
    lateinit var viewModel: StroesSearchViewModel
    override fun unitInstance(): BaseUnit {
        return Stores_product()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = StroesSearchViewModel(context)
        searchResultDialog = SearchResultDialog(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        //编辑输入框的回车键改为“搜索键”
        (findViewById<EditText>(R.id.edit_search)).imeOptions = EditorInfo.IME_ACTION_SEARCH
        //关闭按钮点击事件
        findViewById<ImageView>(R.id.btn_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                routeHelper.backward()
            }
        })
        //历史标签点击事件
        findViewById<LabelsView>(R.id.labels_history).setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                // The label's bound data becomes the keyword through toString, so a null data
                // value would search for the text "null".
                showSearchResult(data.toString())
            }
        })
        //热搜标签点击事件
        findViewById<LabelsView>(R.id.labels_hot).setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                showSearchResult(data.toString())
            }
        })
        //清除历史按钮点击事件
        findViewById<TextView>(R.id.btn_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // The check below reads the list again after clearing, so the section is hidden
                // only if the list really ended up null or empty; otherwise the remaining labels
                // are shown again.
                viewModel.clearHistory()
                if (viewModel.history_keywords==null||viewModel.history_keywords.isEmpty()) {
                    (findViewById<LinearLayout>(R.id.linear_history)).visibility= View.GONE
                } else {
                    (findViewById<LinearLayout>(R.id.linear_history)).visibility= View.VISIBLE
                    (findViewById<LabelsView>(R.id.labels_history)).setLabels(viewModel.history_keywords)
                }
            }
        })
        //搜索结果条目点击事件
        searchResultDialog.onItemClickListener = (object : SearchResultDialog.OnItemClickListener {
            // The tapped product's no is passed as the query parameter of the unit command that
            // opens the product page.
            override fun onItemClick(pb: ProductBean) {
                //转到商品页
                Pdu.cmd.run(context,"openUnit://stores_product?no=${pb.no}")
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // This runs before the reads below, so the labels and keyword lists shown are whatever
        // load leaves in the view model.
        viewModel.load()
        //热点
        (findViewById<TextView>(R.id.tv_label_hot)).text=viewModel.hot
        //历史
        (findViewById<TextView>(R.id.tv_label_history)).text=viewModel.history
        //热门词条
        if (viewModel.hot_keywords==null||viewModel.hot_keywords.isEmpty()) {
            (findViewById<LinearLayout>(R.id.linear_hot)).visibility= View.GONE
        } else {
            (findViewById<LinearLayout>(R.id.linear_hot)).visibility= View.VISIBLE
            (findViewById<LabelsView>(R.id.labels_hot)).setLabels(viewModel.hot_keywords)
        }
        //历史词条
        if (viewModel.history_keywords==null||viewModel.history_keywords.isEmpty()) {
            (findViewById<LinearLayout>(R.id.linear_history)).visibility= View.GONE
        } else {
            (findViewById<LinearLayout>(R.id.linear_history)).visibility= View.VISIBLE
            (findViewById<LabelsView>(R.id.labels_history)).setLabels(viewModel.history_keywords)
        }

        //编辑输入框的回车事件
        (findViewById<EditText>(R.id.edit_search)).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action triggers a search; other editor actions fall through and
                // do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty or null box starts no search.
                    if (!HUtil.ValueOf(findViewById<EditText>(R.id.edit_search)).isNullOrEmpty()) {
                        var keyword=HUtil.ValueOf(findViewById<EditText>(R.id.edit_search))
                        showSearchResult(keyword)
                    }
                }
                // The action is reported as not consumed, so the framework's default handling
                // still runs after the search.
                return false
            }
        })
    }

    /**
     * The same steps apply however the keyword arrived. For example, tapping the hot label "abc"
     * closes the keyboard, shows the results for "abc", adds "abc" to the history, and puts "abc"
     * in the search box.
     */
    private fun showSearchResult(keyword: String) {
        //关闭键盘
        KeyboardUtil.closeKeyboard(this)
        //展示弹窗
        val xpopup = XPopup.Builder(context)
            .hasShadowBg(false)
            .asCustom(searchResultDialog.bindData(keyword,viewModel.getSearchResult(keyword)))
        // Results come from getSearchResult before the dialog opens. The history is updated only
        // after the dialog is shown.
        xpopup.show()
        //将关键词纳入搜索历史
        viewModel.addHistory(keyword)
        //反写关键词到搜索框
        (findViewById<EditText>(R.id.edit_search)).setText(keyword)
        //更新历史
        if (viewModel.history_keywords==null||viewModel.history_keywords.isEmpty()) {
            (findViewById<LinearLayout>(R.id.linear_history)).visibility= View.GONE
        } else {
            (findViewById<LinearLayout>(R.id.linear_history)).visibility= View.VISIBLE
            (findViewById<LabelsView>(R.id.labels_history)).setLabels(viewModel.history_keywords)
        }
    }

    /**
     * This override is left empty, so reload requests change nothing on this screen.
     */
    override fun reload(options: String?) {
    }

    /**
     * This layout must contain every view id looked up in this class.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_stores_search
    }
}
