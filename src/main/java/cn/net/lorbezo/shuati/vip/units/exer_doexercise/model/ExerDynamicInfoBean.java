/*
 * Holds a locate description plus the first and last question ids, kept as strings.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

public class ExerDynamicInfoBean {
    /**
     * locate : 左刷：abcde ，右刷：fghij
     * first_qid : 167899
     * last_qid : 147585
     */
    public String locate;
    public String first_qid;
    public String last_qid;

}
