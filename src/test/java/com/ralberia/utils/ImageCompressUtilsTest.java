/*
 * Checks the thumbnail URL rule of imgUrlFormat against png, jpg, gif and empty inputs.
 */
package com.ralberia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImageCompressUtilsTest {

    @Test
    public void onlyJpgAndPngUrlsGetTheThumbnailSuffix() {
        assertEquals("http://h/a.png!t86x86.png", ImageCompressUtils.imgUrlFormat("http://h/a.png", 86, 86));
        // Width goes first, so 156 by 120 yields t156x120, and the suffix repeats the jpg
        // extension.
        assertEquals("http://h/b.jpg!t156x120.jpg", ImageCompressUtils.imgUrlFormat("http://h/b.jpg", 156, 120));
        assertEquals("http://h/c.gif", ImageCompressUtils.imgUrlFormat("http://h/c.gif", 86, 86));
        assertEquals("", ImageCompressUtils.imgUrlFormat("", 86, 86));
    }
}
