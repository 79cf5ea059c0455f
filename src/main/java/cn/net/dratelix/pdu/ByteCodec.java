/*
 * Converts bytes to and from Base64 text, and flips bytes with a fixed XOR mask. encode and
 * encodeText both use the standard encoder. decode uses the MIME decoder, which skips line breaks,
 * while decodeText uses the strict decoder. XOR with the same mask twice cancels out, so
 * transformBytes applied twice returns the input.
 */
package cn.net.dratelix.pdu;

import java.util.Base64;

/**
 * 字节编码：报文体（encode/decode）与本地数据池（encodeText/decodeText/transformBytes）
 */
public class ByteCodec {

    private static final byte MASK = 0x5A;    //本地存储混淆掩码

    /**
     * 报文编码
     */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * 报文解码，忽略换行等非编码字符
     */
    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public static String encodeText(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decodeText(String text) {
        return Base64.getDecoder().decode(text);
    }

    /**
     * 存储前后各做一次，两次即还原
     */
    public static byte[] transformBytes(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ MASK);
        }
        return result;
    }
}
