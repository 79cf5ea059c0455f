/*
 * Loads the feedback screen's content from Pdu.dp strings. It parses a JSON array into the
 * feedback list and two JSON objects into the online and call entries, then copies a contact
 * number into each of those two entries.
 */
package cn.net.lorbezo.shuati.vip.units.settings.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈视图
 */
public class FeedbackViewModel extends ApiStructure {

    // 意见反馈列表
    public List<Content> list;

    // 直接问客服
    public Content online;

    // 电话投诉
    public Content call;

    @Override
    public void load() {
        list = JSON.parseArray(Pdu.dp.get("u.settings.feedback.list"), Content.class);
        online = JSON.parseObject(Pdu.dp.get("u.settings.feedback.bottom.online"), Content.class);
        call = JSON.parseObject(Pdu.dp.get("u.settings.feedback.bottom.call"), Content.class);
        // The numbers come from separate keys and are written only when the matching entry parsed
        // to a non-null object. Otherwise the field stays null and the number is dropped.
        if(online != null)
            online.number = Pdu.dp.get("c.other.contact.qq.value");
        if(call != null)
                call.number = Pdu.dp.get("c.other.contact.service.value");
    }

    /**
     * One feedback entry; it implements Serializable so it can be written with Java serialization.
     */
    public static class Content implements Serializable{

        // 类型
        public String type;
        // 标签
        public String label;
        // 文字
        public String text;
        // 号码（只有网络和拨号对应有）
        public String number;
    }
}
