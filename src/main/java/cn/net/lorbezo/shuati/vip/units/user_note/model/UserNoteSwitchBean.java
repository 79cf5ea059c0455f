package cn.net.lorbezo.shuati.vip.units.user_note.model;

// Field names match the JSON keys of a topbar switch entry
public class UserNoteSwitchBean {
    /**
     * Each instance is filled from one element of the topbar switch array.
     */
    public String k;
    public String label;
}
