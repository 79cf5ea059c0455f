/*
 * A single price option with id, names, current and original amounts as strings, and a flag
 * marking it as the default.
 */
package cn.net.lorbezo.shuati.vip.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ShoppingGuideCaseBean {

    public String id;
    public String name;
    public String shortname;
    public String amount;
    public String amount_original;
    /**
     * The annotation maps the JSON key default, a Java keyword, onto defaultX.
     */
    @JSONField(name = "default")
    public boolean defaultX;

    @Override
    public String toString() {
        return "ShoppingGuideCaseBean{" +
                "amount='" + amount + '\'' +
                ", amount_original='" + amount_original + '\'' +
                ", defaultX=" + defaultX +
                ", name='" + name + '\'' +
                ", shortname='" + shortname + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
