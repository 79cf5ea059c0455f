/*
 * Holds one user identity record as plain private string fields with a getter and setter for each,
 * and no validation or derived values. Every field stays null until its setter is called, and the
 * getters return whatever was last stored.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.model;

public class UserIdentityBean {

    /**
     * subtitle : 学号
     * cmdType : page_question_detial
     * unitKey : exam
     * param : 1
     */

    private String associated_no;
    private String no;
    private String subtitle;
    private String img;
    private String name;
    private String cmdType;
    private String unitKey;
    /**
     * param is typed String here, unlike UserCenterBtnBean.CmdClickBean.param, which is an Object.
     * The sample above gives page_question_detial, exam and 1 for cmdType, unitKey and param.
     */
    private String param;
    private String subtimelabel;
    private String time;


    public String getAssociated_no() {
        return associated_no;
    }

    public void setAssociated_no(String associated_no) {
        this.associated_no = associated_no;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtimelabel() {
        return subtimelabel;
    }

    public void setSubtimelabel(String subtimelabel) {
        this.subtimelabel = subtimelabel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public void setUnitKey(String unitKey) {
        this.unitKey = unitKey;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
