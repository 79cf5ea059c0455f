/*
 * Plain holder for a street's numeric id, code and name.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.model;

public class Street {

    public int id;
    public String code;
    public String name;
}
