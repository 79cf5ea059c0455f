/*
 * Plain JUnit tests for Codec: encodeBody and decodeBody round-trip UTF-8 JSON text, and empty
 * input yields null in both directions.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CodecTest {

    @Test
    public void encodeBodyThenDecodeBodyGivesTheTextBack() {
        // Includes non-ASCII text so the round trip covers multi-byte UTF-8.
        String json = "{\"dp\":[{\"k\":\"u.portal.title\",\"v\":\"登录\"}],\"rt\":{\"s\":true}}";
        String wire = Codec.encodeBody(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(json, Codec.decodeBody(wire.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void emptyInputEncodesToNothing() {
        assertNull(Codec.encodeBody(new byte[0]));
        assertNull(Codec.decodeBody(new byte[0]));
    }
}
