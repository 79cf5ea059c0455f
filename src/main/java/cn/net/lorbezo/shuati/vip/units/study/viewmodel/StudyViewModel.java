/*
 * View model for the study unit: load reads four top-bar titles and a source string through
 * Pdu.dp.get by key, then opens a submit queue for "all" and keeps its path.
 */
package cn.net.lorbezo.shuati.vip.units.study.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.units.study.model.StudyBaseBean;

public class StudyViewModel extends ApiStructure {

    public String vod_title;
    public String live_title;
    public String voice_title;
    public String ebook_title;
    public String source;

    public StudyBaseBean studyBase;
    /**
     * Holds the path returned by newSubmitQueue in load, so it stays null until load has run.
     */
    public String curSubmitProgressPath;

    @Override
    public void load() {
        vod_title = Pdu.dp.get("u.study.topbar.vod_title");
        live_title = Pdu.dp.get("u.study.topbar.live_title");
        voice_title = Pdu.dp.get("u.study.topbar.voice_title");
        ebook_title = Pdu.dp.get("u.study.topbar.ebook_title");
        source = Pdu.dp.get("u.study.main.source");

        //队列
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");
    }
}
