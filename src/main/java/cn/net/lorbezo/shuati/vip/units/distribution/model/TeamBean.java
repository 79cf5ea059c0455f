package cn.net.lorbezo.shuati.vip.units.distribution.model;

/**
 * One team member held as strings; flag, false unless set, picks TeamAdapter's short row.
 */
public class TeamBean {
    public String portrait;
    public String nickname;
    public String consumption;
    public String mobile;
    public String id;
    public String team;
    public String exercise_total;
    public String scale;
    public String fid;
    public boolean flag = false;
}
