/*
 * Compresses and decompresses byte arrays with zlib through JZlib, and builds a text body codec on
 * top of that. encodeBody deflates the bytes, swaps the first two bytes with the last two, and
 * passes the result to ByteCodec.encode. decodeBody runs ByteCodec.decode, applies the same swap,
 * inflates, and builds a String with the platform default charset. The swap undoes itself, so the
 * two paths mirror each other. Failures are printed and come back as null.
 */
package cn.net.dratelix.pdu;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Codec {

    /**
     * Deflates at level 9. Closing the ZOutputStream finishes the zlib stream, so os holds the
     * complete compressed bytes before they are copied out. Returns null if an IOException is
     * thrown.
     */
    public static byte[] deflate(byte[] input) {
        byte[] b = null;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            ZOutputStream out = new ZOutputStream(os, 9);

            DataOutputStream d = new DataOutputStream(out);
            d.write(input);
            d.flush();
            out.close();

            b = os.toByteArray();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Reads the inflated output in 1024-byte chunks until the stream ends. Any exception,
     * including one from a corrupt stream, leaves the result null.
     */
    public static byte[] inflate(byte[] input) {

        byte[] b = null;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(input);

            ZInputStream in = new ZInputStream(is);

            DataInputStream d = new DataInputStream(in);


            ByteArrayOutputStream os = new ByteArrayOutputStream();

            byte[] bytes = new byte[1024];
            int num;
            while ((num = d.read(bytes)) != -1) {
                os.write(bytes, 0, num);
            }

            b = os.toByteArray();

            os.close();
            d.close();
            in.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Returns null for null or empty input, or when inflation yields nothing. If ByteCodec.decode
     * throws, the undecoded bytes still go on to the swap and inflation.
     */
    public static String decodeBody(byte[] data) {
        String content = null;
        if (data != null && data.length != 0) {
            try {
                data = ByteCodec.decode(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 首尾两个字节互换
            byte[] reverse = new byte[data.length];
            System.arraycopy(data, 0, reverse, 0, data.length);
            // The swap needs at least two bytes. For example, [a,b,c,d] becomes [c,d,a,b], and
            // applying it again restores [a,b,c,d].
            reverse[0] = data[data.length - 2];
            reverse[1] = data[data.length - 1];

            reverse[reverse.length - 2] = data[0];
            reverse[reverse.length - 1] = data[1];

            data = inflate(reverse);
            if (data != null && data.length != 0) {
                content = new String(data);
            }
        }
        return content;
    }

    /**
     * Returns null for null or empty input, or when deflate returns null or nothing.
     */
    public static String encodeBody(byte[] data) {
        String s = null;
        if (data != null && data.length != 0) {
            data = deflate(data);
            if (data != null && data.length != 0) {
                // 首尾两个字节互换
                byte[] reverse = new byte[data.length];
                System.arraycopy(data, 0, reverse, 0, data.length);

                // This is the same swap as in decodeBody, so a body encoded here decodes back to
                // the original bytes.
                reverse[0] = data[data.length - 2];
                reverse[1] = data[data.length - 1];

                reverse[reverse.length - 2] = data[0];
                reverse[reverse.length - 1] = data[1];

                s = ByteCodec.encode(reverse);
            }
        }
        return s;
    }
}
