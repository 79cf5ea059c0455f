/*
 * Plain data holder with four public string fields and no behaviour.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.model;

public class QuestionBean {
    public String id;
    public String qid;
    public String content;
    public String addtime;
}
