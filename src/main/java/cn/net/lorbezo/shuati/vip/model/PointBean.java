/*
 * Recursive tree node. Each point holds question counters and a child list of further points, so
 * the data decides how deep the tree goes.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class PointBean {

    public String key;
    public String name;
    public boolean isEnd;//如果是false再获取该部分习题集
    public String area;//章节key
    public Comprehensive comprehensive;
    public int questiontotal;
    public int done;
    public int noted;
    public int favorited;
    public int consolidate;
    public int wrong;
    public int updnoted;
    /**
     * An unset list stays null, so any code that walks the tree must check for null before it
     * recurses.
     */
    public List<PointBean> child;

    /**
     * Totals with an all prefix that mirror the per-point counters above.
     */
    public static class Comprehensive{
        //是否是综合形考
        public int allUpdnoted;
        public int allDone;
        public int allNoted;
        public int allFavorited;
        public int allConsolidate;
        public int allWrong;
    }

}
