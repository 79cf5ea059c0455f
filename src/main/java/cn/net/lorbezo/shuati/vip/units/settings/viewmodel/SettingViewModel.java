/*
 * Supplies the settings screen's data from Pdu.dp: a plain title string and a JSON array parsed
 * into LineButton objects. SettingLineButtonAdapter displays those objects, one row each.
 */
package cn.net.lorbezo.shuati.vip.units.settings.viewmodel;

import androidx.annotation.StringDef;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 设置视图
 */
public class SettingViewModel extends ApiStructure{

    // 行按钮集合
    public List<LineButton> buttons;

    // 标题
    public String title;

    @Override
    public void load() {
        title = Pdu.dp.get("u.settings.topbar.title");
        buttons = JSON.parseArray(Pdu.dp.get("u.settings.main"), LineButton.class);
    }

    public static class LineButton implements Serializable{

        /**
         * Source-retention annotation that limits a String to the four constants below wherever it
         * is applied. It has no effect at run time, so type can hold any string parsed from the
         * JSON.
         */
        @StringDef({UPGRADE, PASSWORD, FEEDBACK, WEBVIEW})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type{}

        /**
         * These values must equal the type strings in the JSON for a button to match a known kind.
         */
        public static final String UPGRADE = "upgrade";
        public static final String PASSWORD = "password";
        public static final String FEEDBACK = "feedback";
        public static final String WEBVIEW = "webview";

        // 类型（枚举：upgrade、password、feedback、webview）
        public String type;

        // 菜单名称
        public String name;

        // 命令
        public String cmd;

    }
}
