/*
 * Passes non-empty text to KeyboardUtil.clip with the stored context, then shows a fixed notice
 * via Alert.open. Null or empty text does nothing and shows no notice.
 */
package cn.net.lorbezo.shuati.vip.pdu.widget;

import android.content.Context;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil;

/**
 * 复制文字到剪贴板并提示
 */
public class Paste {

    private final Context context;

    public Paste(Context context) {
        this.context = context;
    }

    public void open(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        KeyboardUtil.clip(context, text);
        Alert.open("已复制到粘贴板");
    }
}
