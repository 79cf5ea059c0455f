/*
 * Shows the products of one store category as a vertical list and opens a product's unit when one
 * is tapped. newInstance stores the category in the fragment arguments, initData reads it back,
 * and initView builds the list with its spacing and adapter. onConstructUnitData fills the adapter
 * from the StoresViewModel instance, filtered by that category, and switches the loading view
 * between its empty and success states. Because adapter is lateinit, initView must run before
 * onConstructUnitData, or the first access to adapter throws.
 */
package cn.net.lorbezo.shuati.vip.units.stores.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitFragment
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list
import cn.net.lorbezo.shuati.vip.units.stores.adapter.StoresItemAdapter
import cn.net.lorbezo.shuati.vip.units.stores.viewmodel.StoresViewModel
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class StoresItemFragment : BaseUnitFragment() {
    companion object {
        /**
         * The category goes in as a Serializable under the key "category", which must match the
         * key initData reads.
         */
        fun newInstance(category: StoresViewModel.Category): StoresItemFragment {
            val b = Bundle();
            val fragment = StoresItemFragment();
            b.putSerializable("category", category);
            fragment.arguments = b;
            return fragment;
        }
    }

    lateinit var category: StoresViewModel.Category;
    lateinit var viewModel: StoresViewModel;
    lateinit var adapter: StoresItemAdapter;

    override fun initData() {
        category = requireArguments().getSerializable("category") as StoresViewModel.Category;
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list;
    }

    override fun initView() {
        adapter = StoresItemAdapter(context);
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setLayoutManager(LinearLayoutManager(context));
        // Removing decoration 0 before adding one keeps the spacing from stacking if initView runs
        // again on the same RecyclerView; this assumes at most one decoration is present.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0);
        }
        // The 8dp gap is converted to pixels for the current screen density.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                StoresItemAdapter.SpaceItemDecoration(
                    DisplayUtil.dip2px(getContext(), 8f)
                )
            );
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter);
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View? = requireView().findViewById<RecyclerView>(R.id.recyclerView);

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = StoresViewModel.getInstance();
        // Clearing first means each call replaces the list rather than appending to it.
        adapter.clear();
        adapter.addAll(viewModel.getProductByCate(category));
        if (adapter.getCount() == 0) {
            loadService.showCallback(EmptyCallback::class.java);
        } else {
            loadService.showSuccess();
        }
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                Pdu.cmd.run(
                    context, "openUnit://stores_product?no=" + adapter.getItem(position).no + "&st_id=" + category.id
                );
            }

        });
    }

    /**
     * A new Course_list instance is returned on each call.
     */
    override fun unitInstance(): BaseUnit = Course_list();
}
