/*
 * Builds a fresh random identifier: a UUID string with its dashes stripped, leaving 32 hexadecimal
 * characters.
 */
package cn.net.dratelix.pdu;

import android.content.Context;

import java.util.UUID;

/**
 * 客户端标识：首次生成后由 Pdu.getClientCode 保存
 */
public class DeviceCode {

    public static String generate(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
