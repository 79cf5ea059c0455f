/*
 * Holds a question's analysis media, text and knowledge points, and decides from the user's stored
 * identities whether viewing it needs payment.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.model

import cn.net.dratelix.pdu.Pdu
import cn.net.lorbezo.shuati.vip.model.ProductBean
import cn.net.lorbezo.shuati.vip.utils.JsonUtil

import com.alibaba.fastjson.JSONObject

class TAnalyze {
    var video: String? = ""
    var audio: String? = ""
    var text: String? = ""
    var knowledges: MutableList<TKnowledge>? = ArrayList()
    var identity: MutableList<String>? = ArrayList()

    fun needPay() : Boolean{
        // No required identity means no payment. Otherwise the user must own at least one listed
        // identity key, and an empty or missing user list means payment.
        if (identity.isNullOrEmpty()) return false
        val identitys = JsonUtil.toJSONArray(Pdu.dp["p.user.virtual_goods.identity"])
        if (identitys == null || identitys.isEmpty()) return true
        for (id in identitys) {
            if ((identity!!.contains((id as JSONObject).getString("key")))) return false
        }
        return true
    }

    fun getFirstIdentity(): ProductBean? {
        // Looks up product data stored under the first required identity.
        return JsonUtil.toJSONObject(Pdu.dp["p.product.${identity?.get(0)}"], ProductBean::class.java)
    }
}
