/*
 * Holds one note. portrait and nickname start with defaults, so a row can still be filled when
 * loaded data omits them.
 */
package cn.net.lorbezo.shuati.vip.units.notes.model;

import cn.net.dratelix.pdu.Pdu;

public class NotesBean {
    public String id;
    public String portrait = Pdu.dp.get("p.user.profile.icon");
    public String nickname = "我发表于";
    public String addtime;
    public String content;
    public String qid;
    //题目题干信息
    public String question;
}
