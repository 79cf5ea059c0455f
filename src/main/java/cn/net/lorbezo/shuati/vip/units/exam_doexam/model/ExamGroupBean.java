/*
 * Holds five public string fields and has no methods or parsing logic.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.model;

public class ExamGroupBean {

    public String defen;
    public String label;
    public String myScore;
    public String score;
    public String zongfen;
}
