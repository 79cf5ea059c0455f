/*
 * Shows the study items of one course product, fetched from "course/sourceList", and sends each
 * tap to the matching practice, study, exam or ebook screen. initData reads the arguments and
 * builds the adapter. initView registers the load-state wrapper around the list and starts the
 * first load. initListener wires the item actions. Ownership is checked the same way in initData,
 * refresh and loadFormApi: with the host CourseActivity's "jump" param when there is one,
 * otherwise without it. adapter and product are lateinit, so initData must run before any other
 * method here touches them.
 */
package cn.net.lorbezo.shuati.vip.units.course.page

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.base.BaseFragment
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.model.ProductSourceBean
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.units.course.adapter.CourseLogAdapter
import cn.net.lorbezo.shuati.vip.units.do_exercises.page.cover.ExamCoverActivity
import cn.net.lorbezo.shuati.vip.units.study.page.EbookStudyActivity
import cn.net.lorbezo.shuati.vip.units.study.page.VideoStudyActivity
import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.dialog.ResetProgressDialog
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.EmptyTransport
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_list.*

class CourseLogFragment :BaseFragment(){
    companion object{
        /**
         * Without focus arguments, getString in initData returns null for "focusId" and
         * "focusType", so a click never finishes the host activity.
         */
        fun newInstance(product: ProductBean):CourseLogFragment{
            val bundle = Bundle();
            val fragment = CourseLogFragment();
            bundle.putSerializable("product",product);
            fragment.arguments = bundle;
            return fragment;
        }

        /**
         * A non-empty focusId makes every non-practice item click close the host activity once its
         * screen has been opened.
         */
        fun newInstance(product: ProductBean,focusId:String,focusType:String):CourseLogFragment{
            val bundle = Bundle();
            val fragment = CourseLogFragment();
            bundle.putSerializable("product",product);
            bundle.putString("focusId",focusId);
            bundle.putString("focusType",focusType);
            fragment.arguments = bundle;
            return fragment;
        }
    }
    private lateinit var adapter: CourseLogAdapter;
    internal lateinit var product:ProductBean;
    lateinit var loadSir: LoadService<Any>;
    // The "" default is overwritten in initData with the argument, or with null when the argument
    // is absent.
    internal var focusId:String? = "";
    private var focusType:String? = "";

    override fun getLayout(): Int {
        return R.layout.fragment_list;
    }

    override fun initData() {
        product = requireArguments().getSerializable("product") as ProductBean;
        focusId = requireArguments().getString("focusId");
        focusType = requireArguments().getString("focusType");
        val activity = activity;
        // The same ownership rule appears in refresh and loadFormApi, so the adapter's flag
        // matches the request type sent to the server.
        adapter = if (activity is CourseActivity){
            val jump = JsonUtil.getJsonData(activity.baseUnit.param,"jump");
            CourseLogAdapter(context,product.isOwn(jump),focusId,focusType);
        }else{
            CourseLogAdapter(context,product.isOwn(),focusId,focusType);
        }
    }

    override fun initView() {
        // The lambda is the reload action of the wrapped states, so retrying from the timeout or
        // empty view repeats the request.
        loadSir = LoadSir.getDefault().register(recyclerView){
            loadFormApi();
        }
        // Registers the empty state's image and "no courses" text; loadFormApi shows it when the
        // server returns no usable data.
        loadSir.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.adapter = adapter;
        // Shows loading until loadFormApi's callback switches the wrapper to success, empty or
        // timeout.
        loadSir.showCallback(LoadingCallback::class.java)
        loadFormApi();
    }

    override fun initListener() {
        adapter.setOnItemOperateListener(object : CourseLogAdapter.OnItemOperateListener {
            // The button action handles practice, the three streamed types and exam. Any other
            // type, including "ebook", does nothing here, and the exam route sends only "no".
            override fun onItemButtonClick(it: ProductSourceBean) {
                when(it.type){
                    "practice"->{
                        val param = mutableMapOf<String,Any>();
                        param["type"] = "qv";
                        param["no"] = it.no
                        param["item_no"] = product.no;
                        param["title"] = it.name;
                        ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper,param)
                    }
                    in arrayOf("vod","live","voice")->{
                        // The source's no and type, the product's type, no and item_no, and
                        // live_status all go as query values of this openUnit study command.
                        val path = "openUnit://study?id=${it.no}&type=${it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                        Pdu.cmd.run(context,path);
                    }
                    "exam"->{
                        routeHelper.builder().setCls(ExamCoverActivity::class.java).addParams("no",it.no).build().forward()
                    }
                }
            }

            override fun onItemClick(it: ProductSourceBean) {
                when(it.type){
                    "practice"->{
                        // The dialog gets the item name and whether any progress exists (done !=
                        // 0). Its start and reset actions run only when the user picks one.
                        XPopup.Builder(context).asCustom(ResetProgressDialog(context).bindData(it.name,it.done!=0)
                            .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                override fun onStart() {
                                    val param = mutableMapOf<String,Any>();
                                    param["type"] = "qv";
                                    param["no"] = it.no
                                    param["item_no"] = product.no;
                                    param["title"] = it.name;
                                    ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper,param)
                                }


                                // Reset sends the same type, no and item_no as start, without
                                // title. On success the list is reloaded so the refreshed progress
                                // shows.
                                override fun onReset() {
                                    val param = mutableMapOf<String,Any>();
                                    param["type"] = "qv";
                                    param["no"] = it.no
                                    param["item_no"] = product.no;
                                    doApi("do_exercises/resetSchedule",JSON.toJSONString(param),object : ApiResult{
                                        override fun onSuccess(result: String?) {
                                            loadFormApi()
                                        }
                                    })
                                }

                            })).show()
                    }
                    in arrayOf("vod","live","voice")->{
                        val path = "openUnit://study?id=${it.no}&type=${it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                        Pdu.cmd.run(context,path);
                    }
                    "exam"->{
                        routeHelper.builder().setCls(ExamCoverActivity::class.java).addParams("no",it.no).addParams("pno",product.no).build().forward()
                    }
                    "ebook"->{
                        routeHelper.builder().setCls(EbookStudyActivity::class.java).addParams("path",it.url).addParams("name",it.name).build().forward()
                    }
                }
                // Practice is excluded because at this point it has only opened the dialog, and
                // closing the activity would drop it.
                if(!TextUtils.isEmpty(focusId) && it.type != "practice"){
                    requireActivity().finish()
                }
            }
        })
    }

    // Reapplies the ownership flag to the items already loaded, without sending a new request.
    fun refresh(){
        val activity = activity;
        if (activity is  CourseActivity){
            val jump = JsonUtil.getJsonData(activity.baseUnit.param,"jump");
            adapter.refresh(product.isOwn(jump));
        }else{
            adapter.refresh(product.isOwn());
        }
    }

    internal fun loadFormApi(){
        // "identity" is the value passed to isOwn outside CourseActivity; inside it the "jump"
        // param replaces it.
        var param:String = "identity";
        val activity = activity;
        if (activity is CourseActivity){
            param = JsonUtil.getJsonData(activity.baseUnit.param,"jump");
        }
        val map = hashMapOf<String,String>();
        map["no"] = product.no;
        map["item_no"] = product.item_no;
        // Owned products ask for "detail" and others for "buy". For example, isOwn(param)
        // returning false sends type "buy".
        map["type"] = if(product.isOwn(param)) "detail" else "buy";
        doApi("course/sourceList",JSON.toJSONString(map),object : ApiErrorResult{
            // A failed request shows the timeout state, and its reload action calls this method
            // again.
            override fun onError(error: String?) {
                loadSir.showCallback(TimeoutCallback::class.java)
            }

            override fun onSuccess(result: String?) {
                Logger.d(result);
                // Takes the list text at rt.d.data. A missing or empty value goes straight to the
                // empty state without parsing.
                val json = Pdu.dp.getJsonData(JSON.parseObject(result),"rt.d.data");
                if(TextUtils.isEmpty(json)){
                    loadSir.showCallback(EmptyCallback::class.java)
                    return;
                }
                val list = JSON.parseArray(json, ProductSourceBean::class.java);
                // flatten groups so their children follow them in the list
                val newList = arrayListOf<ProductSourceBean>();
                // One level is expanded. For example, [A(group=1, child=[a1,a2]), B] becomes [A,
                // a1, a2, B]. Children of children stay nested, and a group with no children adds
                // only itself.
                list.forEach{
                    newList.add(it)
                    if (it.group == 1 && it.child.size > 0){
                        newList.addAll(it.child)
                    }
                }
                adapter.clear()
                adapter.addAll(newList);
                // Text such as "[]" passes the isEmpty check above but yields no rows, so the
                // empty state is also chosen here.
                if(adapter.count == 0){
                    loadSir.showCallback(EmptyCallback::class.java)
                }else{
                    loadSir.showSuccess()
                    val activity = activity;
                    // Both host types that expose setVideoCache receive the adapter's canCache
                    // result after each successful non-empty load.
                    if (activity is CourseActivity){
                        activity.setVideoCache(adapter.canCache());
                    }
                    if (activity is VideoStudyActivity){
                        activity.setVideoCache(adapter.canCache());
                    }
                }
            }
        })
    }
}
