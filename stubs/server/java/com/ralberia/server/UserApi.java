/* Part of the supplier backend stand-in: the signed-in user's own data for the "mine" view (user
 * info, the service phone) and the upload of a new head picture, which it then serves. */
package com.ralberia.server;

import static com.ralberia.server.SupplierServer.json;
import static com.ralberia.server.SupplierServer.reply;
import static com.ralberia.server.SupplierServer.text;

import com.google.gson.JsonObject;

import java.util.UUID;

class UserApi {

    static void register(SupplierServer server) {
        server.on("user/selectUsersBySupplierName.json", request -> userInfo(server, request));
        server.on("user/getServiceTel.json", request -> serviceTel(server, request));
        server.on("user/updateUserHeadPortrait.json", request -> updateHead(server, request));
    }

    /** The signed-in user's name, real name, supplier, phone and head picture. */
    static JsonObject userInfo(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        JsonObject supplier = server.supplier(user);
        String supplierName = supplier == null ? "" : text(supplier, "supplierName");
        return reply("0", "", json("userName", text(user, "userName"), "userRealName", text(user, "userRealName"),
                "supplierName", supplierName, "mobilePhone", text(user, "mobilePhone"),
                "headPortrait", text(user, "headPortrait")));
    }

    /** The service phone number and the text shown with it. */
    static JsonObject serviceTel(SupplierServer server, SupplierServer.Request request) {
        if (server.userByToken(request) == null) {
            return SupplierServer.notSignedIn();
        }
        JsonObject tel = server.data.getAsJsonObject("serviceTel");
        return reply("0", "", json("phoneNumber", text(tel, "phoneNumber"), "extensionField", text(tel, "extensionField")));
    }

    /** Stores the uploaded picture (part fileDate) under a new name and makes it the user's head picture. */
    static JsonObject updateHead(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        byte[] picture = request.uploads.get("fileDate");
        if (picture == null || picture.length == 0) {
            return SupplierServer.fail("请选择头像");
        }
        String file = "head_" + text(user, "userId") + "_" + UUID.randomUUID().toString().substring(0, 8) + ".png";
        server.files.put(file, picture);
        String url = request.root + "files/" + file;
        user.addProperty("headPortrait", url);
        return reply("0", "头像修改成功", url);
    }
}
