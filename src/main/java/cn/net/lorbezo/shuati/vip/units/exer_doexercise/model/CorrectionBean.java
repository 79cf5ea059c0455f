/*
 * Describes one selectable correction category: a numeric type, its label and whether its checkbox
 * is checked.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

public class CorrectionBean {
    /**
     * type : 1
     * text : 错别字、图文不符等题干数据问题
     */

    public int type;
    public String text;
    public boolean isChecked;
}
