/*
 * Plain holder for a city's numeric id, code and name.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.model;

public class City {

    public int id;
    public String code;
    public String name;

}
