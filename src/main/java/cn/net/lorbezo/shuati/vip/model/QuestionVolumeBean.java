/*
 * Describes one question volume. questiontotal, pattern and free are strings while the note and
 * mistake counters are ints, so the total must be parsed before any arithmetic.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class QuestionVolumeBean {

    public String qs_no;
    public String no;
    public String name;
    public String pattern;
    public String questiontotal;
    public int noted;
    public int favorited;
    public int wrong;
    public int consolidate;
    public int updnoted;
    public String free;
    public List<String> summary;
}
