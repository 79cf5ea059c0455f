/*
 * Reads type, no, item_no and name from the stored JSON text into an ordered map and passes it,
 * with the owner's activity route helper, to ApiHelper.toExercise when the view is clicked.
 */
package cn.net.lorbezo.shuati.vip.units.progress.page

import android.view.View

import cn.net.lorbezo.shuati.vip.utils.ApiHelper
import cn.net.lorbezo.shuati.vip.utils.JsonUtil

import java.util.LinkedHashMap

class ContinueClickListener(
    private val owner: ContinueInfoResult,
    private val jsonStr: String?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val map = LinkedHashMap<String, Any>()
        map["type"] = JsonUtil.getJsonData(jsonStr, "type")
        map["no"] = JsonUtil.getJsonData(jsonStr, "no")
        map["item_no"] = JsonUtil.getJsonData(jsonStr, "item_no")
        // The map key is title, although the JSON field it is read from is name.
        map["title"] = JsonUtil.getJsonData(jsonStr, "name")
        ApiHelper.getInstance(owner.activity).toExercise(owner.activity.routeHelper, map)
    }
}
