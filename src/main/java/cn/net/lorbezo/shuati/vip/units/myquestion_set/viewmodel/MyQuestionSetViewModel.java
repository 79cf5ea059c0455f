/*
 * Builds the list of owned question sets from stored data. Each entry of the user's question_set
 * list is looked up as a stored product by its key, and the entry's expiry is copied onto that
 * product. Entries with no stored product are dropped, and a null parse result leaves myQuestion
 * empty rather than null.
 */
package cn.net.lorbezo.shuati.vip.units.myquestion_set.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionSetViewModel extends ApiStructure {
    public String title;
    public List<ProductBean> myQuestion;

    @Override
    public void load() {
        title = Pdu.dp.get("u.myquestion_set.topbar.title");

        myQuestion = new ArrayList<>();

        // 用户已拥有的题集
        List<Virtual> virtual = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.question_set"), Virtual.class);
        if (virtual != null) {
            for (Virtual item : virtual) {
                ProductBean bean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + item.key), ProductBean.class);
                if (bean != null) {
                    bean.expiry = item.expiry;

                    myQuestion.add(bean);
                }
            }
        }
    }

    private static class Virtual {
        public String key;
        public String expiry;
    }
}
