/*
 * Handles the reply that says where to continue: the continue card is shown only when the reply
 * has a non-empty rt.d.data, then the unit name is read from that data and the continue button
 * gets a ContinueClickListener built from this result and the data.
 */
package cn.net.lorbezo.shuati.vip.units.progress.page

import android.view.View
import android.widget.TextView
import cn.net.lorbezo.shuati.vip.R
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult
import cn.net.lorbezo.shuati.vip.utils.JsonUtil
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout

class ContinueInfoResult(val activity: ProgressActivity) : ApiResult {

    override fun onSuccess(s: String) {
        val data: String? = JsonUtil.getJsonData(s, "rt.d.data")
        if (data.isNullOrEmpty()) {
            activity.findViewById<ShadowLayout>(R.id.shadow_continue).visibility = View.GONE
        } else {
            activity.findViewById<ShadowLayout>(R.id.shadow_continue).visibility = View.VISIBLE
        }

        // This still runs when data is null or empty, so the name and listener are set even while
        // the card is hidden.
        activity.findViewById<TextView>(R.id.tv_unit).text = JsonUtil.getJsonData(data, "name")
        activity.findViewById<TextView>(R.id.tv_continue).setOnClickListener(ContinueClickListener(this, data))
    }
}
