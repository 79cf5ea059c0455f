/*
 * Shows a centered popup listing the gift items of a GiftDialogBean, lets the user claim each one
 * through the "home/add" API, and runs an item's command when its row is tapped. onCreate builds
 * the adapter, fills the title and content, and attaches a close handler and two listeners. The
 * inner ViewHolder passes each claim-button tap back to the dialog's OnClickButtonListener with
 * the row position. A successful claim marks the item used and redraws the list, which disables
 * that button. The type field, copied in init during construction, decides whether claim buttons
 * appear at all.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.dratelix.pdu.Pdu
import cn.net.dratelix.pdu.api.Api
import cn.net.dratelix.pdu.api.ApiCallBack
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.model.GiftDialogBean
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.utils.TagTextView
import cn.net.lorbezo.shuati.vip.utils.theme.Theme
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.allen.library.SuperButton
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lxj.xpopup.core.CenterPopupView
import com.orhanobut.logger.Logger
import java.util.ArrayList

class GiftDialog(
    context: Context,
    type: String = "new",
    dialogBean: GiftDialogBean?,
) : CenterPopupView(context) {

    /**
     * Read by the inner ViewHolder on every bind; any value other than "new" hides the claim
     * buttons in all rows.
     */
    var type = "new"

    var dialogBean: GiftDialogBean? = null

    /**
     * Created in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: Adapter

    override fun onCreate() {
        super.onCreate()
        val context = context

        adapter = Adapter(context)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        val tvTitle = findViewById<TextView>(R.id.tv_title)

        // A null dialogBean leaves the title and content TextViews with empty text.
        tvTitle.text = dialogBean?.title

        val tvContent = findViewById<TextView>(R.id.tv_content)

        tvContent.text = dialogBean?.content

        adapter.addAll(dialogBean?.list)

        val btnClose = findViewById<ImageView>(R.id.btn_close)

        btnClose.setOnClickListener {
            dismiss()
        }

        adapter.listener = object : OnClickButtonListener {
            override fun onClick(postion: Int) {

                val param = JSONObject()

                // The request body carries only the tapped item's type and no fields.
                param["type"] = adapter.getItem(postion).type
                param["no"] = adapter.getItem(postion).no

                Api(
                    context,
                    "home/add",
                    param.toJSONString(),
                    object : ApiCallBack {
                        override fun onResponse(success_result: String, dp_isupdated: Boolean) {
                            // The message is read from the nested path "rt.d.msg" of the response
                            // and is shown only when it is non-empty.
                            val s =
                                JsonUtil.getJsonData(JSON.parseObject(success_result), "rt.d.msg");

                            if (!TextUtils.isEmpty(s)) {
                                Alert.open(s)
                            }

                            // The item is marked used even when no message came back.
                            // notifyDataSetChanged rebinds every row, so setData then disables
                            // this button.
                            adapter.getItem(postion).used = true
                            adapter.notifyDataSetChanged()
                        }

                        override fun onError(failed_result: String) {
                            Logger.e(failed_result);
                            // The item stays unused, so the button remains enabled and the claim
                            // can be tried again.
                            Alert.open("领取失败");
                        }
                    }
                ).request()
            }

        }

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // Rows whose cmd is null or empty ignore taps.
                if (adapter.getItem(position).cmd.isNullOrEmpty()) {
                    return
                }


                Pdu.cmd.run(context, adapter.getItem(position).cmd)
            }
        })
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at the window height divided by 1.3, so a 2600 px window gives 2000 px.
        return (DisplayUtil.getWindowHeight(context) / 1.3).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gift
    }


    inner class Adapter(context: Context) :
        RecyclerArrayAdapter<GiftDialogBean.Item>(context) {

        var listener: OnClickButtonListener? = null

        override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
            return ViewHolder(parent)
        }

        inner class ViewHolder(parent: ViewGroup?) :
            BaseViewHolder<GiftDialogBean.Item>(parent, R.layout.item_gift) {

            /**
             * Colors are set once when the holder is created, not on each bind.
             */
            init {

                itemView.findViewById<TextView>(R.id.tv_desc)
                    .setTextColor(Theme.instance().color(R.color.active))

                val btnGet = itemView.findViewById<SuperButton>(R.id.btn_get)

                btnGet
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.active))
                    .setShapeSelectorNormalColor(Theme.instance().color(R.color.active))
                    .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
                    .setUseShape()
            }

            override fun setData(data: GiftDialogBean.Item) {
                super.setData(data)

                val tags = ArrayList<String>()

                // type_name becomes the single tag drawn beside the name, and the name gets a
                // leading space.
                tags.add(data.type_name)

                itemView.findViewById<TagTextView>(R.id.tv_name).setContentAndTag("gift_dialog", " " + data.name, tags)

                val tvDesc = itemView.findViewById<TextView>(R.id.tv_desc)
                tvDesc.text = data.value

                val btnGet = itemView.findViewById<SuperButton>(R.id.btn_get)

                // The button is disabled once its item is used.
                btnGet.isEnabled = !data.used

                // This flag comes from the dialog's type, not from the item's used field. In that
                // mode the description shows only when value is non-empty, and the button is
                // hidden.
                val used = type != "new"

                if (used) {
                    tvDesc.isVisible = !data.value.isNullOrEmpty()
                    btnGet.isVisible = false
                } else {
                    tvDesc.isVisible = true
                    btnGet.isVisible = true
                }


                // The click handler is set again on each bind, so dataPosition refers to the row
                // that is currently bound. If listener is null, a tap does nothing.
                itemView.findViewById<SuperButton>(R.id.btn_get).setOnClickListener {
                    listener?.onClick(dataPosition)
                }

            }
        }
    }

    public interface OnClickButtonListener {
        fun onClick(position: Int)
    }

    /**
     * Copies the constructor arguments into the properties. When the caller leaves out type, it is
     * "new".
     */
    init {
        this.type = type
        this.dialogBean = dialogBean
    }
}
