/*
 * Holds text for a message screen: load() sets only the top-bar title, read from Pdu.dp under a
 * fixed key, while continueBtn and the nested Common and Usability string holders are not filled
 * here.
 */
package cn.net.lorbezo.shuati.vip.units.message.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

public class MessageViewModel extends ApiStructure {
    public String title;
    public Button continueBtn;

    @Override
    public void load(){
        title = Pdu.dp.get("u.message.topbar.title");
    }

    public static class Common {
        public String coupon;
        public String expiry;
        public Usability usability;

        public static class Usability {
            public String add;
            public String buy;
            public String free;
        }
    }
}
