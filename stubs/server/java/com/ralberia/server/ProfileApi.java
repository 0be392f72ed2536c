/* Part of the supplier backend stand-in: the signed-in user's profile (real name, password check
 * and change), the details of the user's supplier with the licence pictures it serves, and the
 * picture server's thumbnails of served pictures (head pictures, licences). */
package com.ralberia.server;

import static com.ralberia.server.SupplierServer.fail;
import static com.ralberia.server.SupplierServer.json;
import static com.ralberia.server.SupplierServer.reply;
import static com.ralberia.server.SupplierServer.text;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class ProfileApi {

    static void register(SupplierServer server) {
        server.on("user/updateUserName.json", request -> updateName(server, request));
        server.on("user/checkOldPasswordCorrect.json", request -> checkOldPassword(server, request));
        server.on("user/updatePassword.json", request -> updatePassword(server, request));
        server.on("appSupplier/selectSupplierDetails.json", request -> supplierDetails(server, request));
    }

    /** A real name of Chinese characters or Latin letters, as the name field takes them. */
    static JsonObject updateName(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        String name = request.param("userRealName").trim();
        if (!name.matches("[\\u4e00-\\u9fa5A-Za-z]+")) {
            return fail(name.isEmpty() ? "姓名不能为空" : "姓名只能由中文或字母组成");
        }
        user.addProperty("userRealName", name);
        return reply("0", "修改成功", null);
    }

    static JsonObject checkOldPassword(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        return text(user, "password").equals(request.param("oldPassword"))
                ? reply("0", "原密码正确", null) : fail("原密码错误");
    }

    /**
     * The new password must follow the rule the app shows (6-20 letters, digits or !@#$%^&*()_,
     * two kinds at least) and differ from the old one; the change ends the session.
     */
    static JsonObject updatePassword(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        String password = request.param("password");
        int kinds = (password.matches(".*[A-Za-z].*") ? 1 : 0) + (password.matches(".*[0-9].*") ? 1 : 0)
                + (password.matches(".*[!@#$%^&*()_].*") ? 1 : 0);
        if (!password.matches("[A-Za-z0-9!@#$%^&*()_]{6,20}") || kinds < 2) {
            return fail("密码设置不符合规则，请重建密码");
        }
        if (password.equals(text(user, "password"))) {
            return fail("新密码不能与原密码相同");
        }
        user.addProperty("password", password);
        user.addProperty("upPwsNum", "0");
        server.endSession(request.param("token"));
        return reply("0", "密码修改成功，请重新登录", null);
    }

    /** The signed-in user's supplier; each licence picture on file is drawn once and served. */
    static JsonObject supplierDetails(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        JsonObject supplier = server.supplier(user);
        if (supplier == null) {
            return fail("暂无厂商资料");
        }
        JsonObject body = json("supplierName", text(supplier, "supplierName"),
                "supplierContent", text(supplier, "supplierContent"),
                "supplierSetupDate", text(supplier, "supplierSetupDate"), "legalRepr", text(supplier, "legalRepr"),
                "regCapital", text(supplier, "regCapital"), "employeeNum", text(supplier, "employeeNum"),
                "equipmentInfo", text(supplier, "equipmentInfo"));
        for (String kind : new String[]{"busiLicense", "orgCode", "taxCert"}) {
            String url = "";
            if (supplier.has("licencePictures") && supplier.getAsJsonArray("licencePictures").contains(new JsonPrimitive(kind))) {
                String file = text(supplier, "supplierId") + "_" + kind + ".png";
                server.files.computeIfAbsent(file, name -> picture(name));
                url = request.root + "files/" + file;
            }
            body.addProperty(kind + "PicUrl", url);
        }
        return reply("0", "", body);
    }

    /**
     * The picture server's thumbnail of a served picture, asked for as <picture>!t<w>x<h>.<ext>
     * (ImageCompressUtils.imgUrlFormat): the picture scaled to w x h, as a PNG; null for no such picture.
     */
    static byte[] thumbnail(SupplierServer server, String name) throws IOException {
        Matcher thumb = Pattern.compile("(.+)!t(\\d+)x(\\d+)\\.\\w+").matcher(name);
        byte[] original = thumb.matches() ? server.files.get(thumb.group(1)) : null;
        BufferedImage picture = original == null ? null : ImageIO.read(new ByteArrayInputStream(original));
        if (picture == null) {
            return null;
        }
        System.setProperty("java.awt.headless", "true");
        int width = Integer.parseInt(thumb.group(2)), height = Integer.parseInt(thumb.group(3));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(picture, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        return out.toByteArray();
    }

    /** A plain 320x200 PNG with a frame and a stripe pattern, standing in for a scanned licence. */
    static byte[] picture(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 200);
        g.setColor(new Color(name.hashCode() & 0x7f7f7f));
        g.drawRect(8, 8, 303, 183);
        for (int y = 40; y < 180; y += 20) {
            g.fillRect(30, y, 260, 6);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
