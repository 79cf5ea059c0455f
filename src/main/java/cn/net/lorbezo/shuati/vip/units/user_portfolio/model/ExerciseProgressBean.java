/*
 * Plain data holder for one exercise series' progress entry.
 */
package cn.net.lorbezo.shuati.vip.units.user_portfolio.model;

public class ExerciseProgressBean {

    public String label;//系列练习label
    public int progress;//系列练习进度
    public int type;
    public String qsNo;
}
