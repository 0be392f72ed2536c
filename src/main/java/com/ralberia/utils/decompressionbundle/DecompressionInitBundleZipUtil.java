package com.ralberia.utils.decompressionbundle;

import com.ralberia.react.loadreact.LoadBundle;

/**
 * Unpacks the bundle zip shipped in the APK's assets on first start or after an upgrade.
 */
public class DecompressionInitBundleZipUtil {

    /**
     * Name of the built-in bundle: assets/supplier.zip, holding supplier/index.android.bundle,
     * unpacked to <filesDir>/usebundle/supplier/.
     */
    private static final String INIT_BUNDLE_NAME = "supplier";

    public static void decompressionInitBundleZip() {
        LoadBundle.decompressionBundleZip(INIT_BUNDLE_NAME);
    }
}
