/* Part of the supplier backend stand-in: login (password, repeated failures and the image code),
 * the image code itself, kept for the device's uniqueNo, and logout. */
package com.ralberia.server;

import static com.ralberia.server.SupplierServer.fail;
import static com.ralberia.server.SupplierServer.reply;
import static com.ralberia.server.SupplierServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

class LoginApi {

    /** Failed logins of a name after which every login of that name needs the image code. */
    static final int FAILURES_BEFORE_CODE = 3;
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(SupplierServer server) {
        server.on("login/login.json", request -> login(server, request));
        server.on("login/validatecode.json", request -> validateCode(server, request));
        server.on("login/exitlogin.json", request -> server.endSession(request.param("token"))
                ? reply("0", "退出成功", null) : SupplierServer.notSignedIn());
    }

    /**
     * Once a name has failed FAILURES_BEFORE_CODE times, a login needs the code last drawn for the
     * device (used up by the try; 3 asks for a new one). A wrong password answers 1, or 3 when it
     * is the failure that reaches the limit or the code is needed; 7 a user with no supplier
     * (place); 98 a user who must change the password (upPwsNum "1"), signed in; 0 the user with a
     * fresh token.
     */
    static synchronized JsonObject login(SupplierServer server, SupplierServer.Request request) {
        JsonObject failures = kept(server, "loginFailures");
        String name = request.param("userName");
        boolean needsCode = failures.has(name) && failures.get(name).getAsInt() >= FAILURES_BEFORE_CODE;
        if (needsCode) {
            JsonElement code = kept(server, "validateCodes").remove(request.param("uniqueNo"));
            if (code == null || !code.getAsString().equalsIgnoreCase(request.param("validateCode").trim())) {
                return reply("3", "验证码错误，请重新输入", null);
            }
        }
        JsonObject user = server.user(name);
        if (user == null || !text(user, "password").equals(request.param("password"))) {
            int count = (failures.has(name) ? failures.get(name).getAsInt() : 0) + 1;
            failures.addProperty(name, count);
            return count >= FAILURES_BEFORE_CODE
                    ? reply("3", needsCode ? "用户名或密码错误" : "密码错误次数过多，请输入验证码", null)
                    : fail("用户名或密码错误");
        }
        failures.remove(name);
        if (text(user, "supplierId").isEmpty()) {
            return reply("7", "您的账号未分配所属供应商，请联系管理员", null);
        }
        JsonObject body = user.deepCopy();
        body.addProperty("token", server.newToken(user));
        if ("1".equals(text(user, "upPwsNum"))) {
            return reply("98", "为了您的账号安全，请尽快修改密码", body);
        }
        return reply("0", "登录成功", body);
    }

    /** The server's record of this name (kept in its data, by user name or uniqueNo). */
    private static JsonObject kept(SupplierServer server, String name) {
        if (!server.data.has(name)) {
            server.data.add(name, new JsonObject());
        }
        return server.data.getAsJsonObject(name);
    }

    /** A new four-character code for the device's uniqueNo (kept in "validateCodes"), drawn as a PNG. */
    static synchronized byte[] validateCode(SupplierServer server, SupplierServer.Request request) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        }
        kept(server, "validateCodes").addProperty(request.param("uniqueNo"), code.toString());
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 30 + RANDOM.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
