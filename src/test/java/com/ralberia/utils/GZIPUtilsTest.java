/*
 * Checks that GZIPUtils.uncompressToString restores gzip-compressed text sent as Base64
 * characters, and that it returns null for null, empty, plain Base64 and plain-text input;
 * gzipText builds the encoded input.
 */
package com.ralberia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GZIPUtilsTest {

    /** The text gzip-compressed and sent as Base64, as the region tree arrives in a JSON string. */
    public static String gzipText(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // try-with-resources closes the gzip stream before the bytes are read, so the gzip trailer
        // is already written.
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void gzippedTextComesBackWholeAndAnythingElseGivesNull() throws Exception {
        String tree = "[{\"text\":\"河北省\",\"reserve1\":\"130000\",\"children\":[]}]";
        // The bytes passed are the Base64 characters themselves, so uncompressToString must decode
        // Base64 before unzipping.
        assertEquals(tree, GZIPUtils.uncompressToString(gzipText(tree).getBytes()));

        assertNull(GZIPUtils.uncompressToString(null));
        assertNull(GZIPUtils.uncompressToString(new byte[0]));
        // Valid Base64 that was never gzipped still gives null.
        assertNull(GZIPUtils.uncompressToString(Base64.getEncoder().encode(tree.getBytes(StandardCharsets.UTF_8))));
        assertNull(GZIPUtils.uncompressToString("不是压缩数据".getBytes()));
    }
}
