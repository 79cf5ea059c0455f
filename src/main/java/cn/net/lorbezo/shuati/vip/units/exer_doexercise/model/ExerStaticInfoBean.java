/*
 * Holds a locate description and two flags for showing a group cover and a cover.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

public class ExerStaticInfoBean {
    /**
     * locate : 元素说明：题目id-跳转模式-跳转目标-重复模式-答题重复模式-重刷率阈值-做错的题-答错的不删除-创建题目
     * show_groupcover : false
     * show_cover : false
     */

    public String locate;
    public boolean show_groupcover;
    public boolean show_cover;
}
