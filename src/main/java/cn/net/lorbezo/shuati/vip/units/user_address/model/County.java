/*
 * Plain holder for a county's numeric id, code and name.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.model;

public class County {

    public int id;
    public String code;
    public String name;
}
