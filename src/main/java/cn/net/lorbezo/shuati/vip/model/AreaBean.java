/*
 * Serializable pair of an area key and its display name.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.io.Serializable;

public class AreaBean implements Serializable {
    public String key;
    public String name;
}
