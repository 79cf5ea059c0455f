package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

/**
 * upd is a boolean but up is an int. Per the sample, upd is isSelf && updated == 1, so only the
 * value 1 counts.
 */
public class NoteBean {
    /**
     * p : base.photo
     * c : base.content
     * id : param.genre;param.source;param.id
     * n : name
     * d : date
     * up : updated
     * isSelf : active.uid == base.uid
     * upd : isSelf && updated == 1
     * isEnd : false
     */

    public String p;
    public String c;
    public String id;
    public String n;
    public String d;
    public int up;
    public boolean isSelf;
    public boolean upd;
    public boolean isEnd;
}
