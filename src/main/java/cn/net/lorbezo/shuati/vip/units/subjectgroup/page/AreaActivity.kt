/*
 * Shows a three-column grid of areas from the view model and hands the tapped area back to the
 * screen that opened it. initData creates the view model and adapter, and initView then attaches
 * that adapter to the grid. onConstructUnitData loads the areas, refills the adapter and installs
 * the click listener. The caller's current area name, passed as the "name" extra, is shown on the
 * button.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseActivity
import cn.net.lorbezo.shuati.vip.model.AreaBean
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.units.subjectgroup.Subjectgroup
import cn.net.lorbezo.shuati.vip.units.subjectgroup.adapter.AreaAdapter
import cn.net.lorbezo.shuati.vip.units.subjectgroup.viewmodel.SubjectGroupViewModel
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils

import kotlinx.android.synthetic.main.activity_area.*

class AreaActivity : BaseActivity() {
    lateinit var viewModel: SubjectGroupViewModel
    lateinit var adapter: AreaAdapter


    override fun unitInstance(): BaseUnit = Subjectgroup()

    // Both lateinit fields are assigned here, and initView and onConstructUnitData read them;
    // reading either one before it is assigned throws UninitializedPropertyAccessException.
    override fun initData(bundle: Bundle?) {
        viewModel = SubjectGroupViewModel()
        adapter = AreaAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.adapter = adapter
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        btn_area.text = intent.getStringExtra("name")
        ll_address.background = ThemeShapeUtils.getRoundStokeDrawable(activity, 4, Theme.instance().color(R.color.primary), 1, Theme.instance().color(R.color.primary, "10"))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // Clearing first keeps a repeated construction from appending a second copy of every area.
        adapter.clear()
        adapter.addAll(viewModel.areaList)
        adapter.setClickListener(object : AreaAdapter.OnAreaClickListener {
            override fun onAreaClick(bean: AreaBean) {
                // The AreaBean goes under the "data" key, which is the key
                // SubjectGroupActivity.onActivityResult reads together with RESULT_OK.
                val intent = Intent()
                intent.putExtra("data", bean)
                setResult(Activity.RESULT_OK, intent)
                routeHelper.backward()
            }
        })
    }

    override fun bindLayout(): Int = R.layout.activity_area

    override fun reload(options: String?) {
    }
}
