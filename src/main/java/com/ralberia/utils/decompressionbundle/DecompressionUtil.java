/*
 * Walks a zip archive's entries in order and writes each file entry below the target folder, so
 * the output is complete only when no exception stops the walk.
 */
package com.ralberia.utils.decompressionbundle;

import com.ralberia.utils.LogUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip
 */
public class DecompressionUtil {

    /**
     * Unpacks every entry of zipFile under outPath, keeping the folders inside the archive and
     * overwriting files that exist. Failures are only logged.
     */
    public static void unZipFile(File zipFile, String outPath) {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are taken relative to outPath, e.g. "supplier/index.android.bundle"
                // becomes <outPath>/supplier/index.android.bundle.
                File out = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    // Commons IO creates missing parent folders, so a file still unpacks when its
                    // folder entry is absent or comes later.
                    FileUtils.copyInputStreamToFile(in, out);
                }
            }
        } catch (IOException e) {
            // Entries written before the failure stay on disk.
            e.printStackTrace();
            LogUtil.logMsg("解压" + zipFile + "失败：" + e.getMessage());
        }
    }
}
