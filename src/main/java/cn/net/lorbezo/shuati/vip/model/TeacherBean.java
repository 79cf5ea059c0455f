package cn.net.lorbezo.shuati.vip.model;

/**
 * Teacher profile from JSON. Every field, including id and status, is kept as a String, as in
 * "id": "2".
 */
public class TeacherBean {
    /**
     * "id": "2",
     * "name": 名称,
     * "photo": 图片地址,
     * "img": 图片地址,
     *
     * "title": "高级工程师",
     * "subtitle": "高级会计专家",
     * "intro": "教育培训专家，拥有十年工作及培训经验，经验丰富，通俗易懂。",
     *
     * "portrait": 图片地址,
     * "summary": "高级会计师，高经济评论专业人士，注册系统、程序设计、程序配置维护工程师。",
     * "analysis": "精通cdbm模块",
     * "time": "",
     * "status": "1"
     */
    public String id;
    public String name;
    public String photo;
    public String img;

    public String title;
    public String subtitle;
    public String intro;

    public String portrait;
    public String summary;
    public String analysis;
    public String time;
    public String status;
}
