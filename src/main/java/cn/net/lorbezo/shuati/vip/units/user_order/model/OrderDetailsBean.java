package cn.net.lorbezo.shuati.vip.units.user_order.model;

import java.util.List;

/**
 * 订单详情（user_order/detail 的 rt.d.data）
 */
public class OrderDetailsBean {

    public int status; // 1 已完成，2 已发货，其它 待发货
    public String status_name; // 状态名称

    public Address address; // 收货地址（无实物商品时为空）
    public Logistics logistics; // 物流信息（未发货时为空）

    public String no; // 订单号
    public String created; // 下单时间
    public String amount; // 订单金额

    public List<Product> products; // 订单内商品

    public static class Address {
        public String consignee; // 收货人
        public String mobile; // 手机号
        public String text; // 收货地址
    }

    public static class Logistics {
        public String logistics; // 物流公司
        public String logistics_order; // 物流单号
    }

    public static class Product {
        public String name;
        public String img;
        public String amount; // 单价
        public String count; // 数量
        public String express; // 发货说明
    }
}
