/*
 * Id and name pair, both set by the constructor.
 */
package cn.net.lorbezo.shuati.vip.model;

public class ProductTypeBean {

    public String id;
    public String name;

    public ProductTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
