/*
 * Loads the order list page's title into topbar_title when load() runs, reading the value stored
 * under u.user_order.topbar.title.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

/**
 * 订单列表
 */
public class OrderListViewModel extends ApiStructure {

    public String topbar_title;

    @Override
    public void load() {
        topbar_title = Pdu.dp.get("u.user_order.topbar.title");
    }
}
