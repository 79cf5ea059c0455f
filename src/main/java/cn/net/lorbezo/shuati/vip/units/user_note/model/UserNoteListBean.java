package cn.net.lorbezo.shuati.vip.units.user_note.model;

// Field names match the short JSON keys of the note list data
public class UserNoteListBean {
    public String d;
    public String id;
    public String n;
    public String nc;
    public String p;
    public String qc;
    public String qid;
    /**
     * Only up is mapped as an int; every other key stays a string.
     */
    public int up;
}
