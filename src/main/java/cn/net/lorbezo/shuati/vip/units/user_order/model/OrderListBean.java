package cn.net.lorbezo.shuati.vip.units.user_order.model;

import java.util.List;

/**
 * 订单列表项（user_order/listData 的 rt.d.data）
 */
public class OrderListBean {

    public String id; // 订单 id（打开详情 openUnit://user_order?id=）
    public String no; // 订单号
    public String created; // 下单时间
    public int status; // 1 已完成，2 已发货，其它 待发货
    public String status_name; // 状态名称
    public String amount; // 订单金额

    public List<Product> products; // 订单内商品

    public static class Product {
        public String name;
        public String img;
        public String amount;
        public String count;
    }
}
