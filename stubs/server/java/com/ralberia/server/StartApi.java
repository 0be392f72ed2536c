/* Part of the supplier backend stand-in: the endpoints of the app's start (version check,
 * permission check, bundle check) and the apk, bundle and patch files that they offer. */
package com.ralberia.server;

import static com.ralberia.server.SupplierServer.json;
import static com.ralberia.server.SupplierServer.reply;
import static com.ralberia.server.SupplierServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class StartApi {

    static void register(SupplierServer server) {
        server.on("sunVersion/checkVersion.json", request -> checkVersion(server, request));
        server.on("login/checkPermissionChange.json", request -> checkPermissionChange(server, request));
        server.on("sunVersion/checkBundleVersion.json", request -> checkBundle(server, request));
    }

    /**
     * 0 with the server's root when the app is current; 4 (a forced update) below the lowest
     * version still allowed; 5 (the server's root and a normal update) below the current one.
     */
    static JsonObject checkVersion(SupplierServer server, SupplierServer.Request request) throws IOException {
        JsonObject apk = server.data.getAsJsonObject("apk");
        String version = request.param("versionCode");
        if (compareVersions(version, text(apk, "versionName")) >= 0) {
            return reply("0", "已是最新版本", json("serverUrl", request.root));
        }
        String file = "supplier-" + text(apk, "versionName") + ".apk";
        server.files.put(file, zip("AndroidManifest.xml", "versionName=" + text(apk, "versionName")));
        String url = request.root + "files/" + file;
        if (compareVersions(version, text(apk, "minVersionName")) < 0) {
            return reply("4", "请更新到最新版本", json("url", url, "content", text(apk, "content")));
        }
        return reply("5", "发现新版本", json("serverUrl", request.root, "url", url, "content", text(apk, "content")));
    }

    /** The signed-in user's permissions, flagged as changed once after the server changed them. */
    static JsonObject checkPermissionChange(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        JsonObject body = json("permIsChange", text(user, "permIsChange"), "scanButton", text(user, "scanButton"),
                "refundAuditPerm", text(user, "refundAuditPerm"), "itemScanButton", text(user, "itemScanButton"),
                "itemRefundAuditPerm", text(user, "itemRefundAuditPerm"));
        user.addProperty("permIsChange", "0");
        return reply("0", "", body);
    }

    /**
     * 6 when a newer bundle is out: a patch (isIncrement 1) from a bundle the server knows, else
     * the whole bundle (0), with the new bundle's hashCode; otherwise 8 with the permissions the
     * server has changed (told once), or 0.
     */
    static JsonObject checkBundle(SupplierServer server, SupplierServer.Request request) throws IOException {
        JsonArray bundles = server.data.getAsJsonArray("bundles");
        JsonObject latest = bundles.get(bundles.size() - 1).getAsJsonObject();
        String code = request.param("bundleCode");
        if (code.equals(text(latest, "bundleCode"))) {
            JsonObject change = (JsonObject) server.data.remove("permissionChange");
            return change == null ? reply("0", "已是最新版本", null) : json("msgCode", "8", "obj", change);
        }
        String name = "supplier_" + text(latest, "bundleCode");
        String bundle = text(latest, "text");
        String isIncrement = "0";
        String content = bundle;
        for (int i = 0; i < bundles.size() - 1; i++) {
            JsonObject old = bundles.get(i).getAsJsonObject();
            if (code.equals(text(old, "bundleCode"))) {
                DiffMatchPatch dmp = new DiffMatchPatch();
                content = dmp.patchToText(dmp.patchMake(text(old, "text"), bundle));
                isIncrement = "1";
            }
        }
        String file = name + ("1".equals(isIncrement) ? "_from_" + code : "") + ".zip";
        server.files.put(file, zip(name + "/index.android.bundle", content));
        return reply("6", "发现新的页面版本", json("url", request.root + "files/" + file, "isIncrement", isIncrement,
                "hashCode", String.valueOf(bundle.hashCode()), "bundleName", name, "bundleCode", text(latest, "bundleCode")));
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static byte[] zip(String entry, String content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
