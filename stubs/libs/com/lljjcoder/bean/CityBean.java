// 替身：替代 CityPickerView（com.lljjcoder 省市区选择器），仅含应用调用的成员
package com.lljjcoder.bean;

/** 城市 */
public class CityBean {
    private String name;

    /**
     * Holds only the name in this stub; the library's bean also carries an id.
     */
    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
