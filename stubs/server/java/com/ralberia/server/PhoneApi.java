/* Part of the supplier backend stand-in: the SMS codes (six digits for a phone, kept with the time
 * they were sent and written to this stand-in's log as the SMS they stand in for), their check, the
 * user lookup and password reset of a forgotten password, and the change of the bound phone. */
package com.ralberia.server;

import static com.ralberia.server.SupplierServer.fail;
import static com.ralberia.server.SupplierServer.json;
import static com.ralberia.server.SupplierServer.reply;
import static com.ralberia.server.SupplierServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class PhoneApi {

    /** A code holds for five minutes; within a minute of a send the app's count-down still runs. */
    static final long VALID_MS = 5 * 60_000, COUNT_DOWN_MS = 60_000;
    static final int SENDS_A_DAY = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(SupplierServer server) {
        Map<String, String> resetTokens = new ConcurrentHashMap<>();
        server.on("user/getUserDetailPassword.json", request -> userForReset(server, request, resetTokens));
        server.on("send/getSendMsg.json", request -> send(server, request));
        server.on("send/getJudgeSendMsg.json", request -> judge(server, request));
        server.on("user/resetPassword.json", request -> resetPassword(server, request, resetTokens));
        server.on("user/updateMobilePhone.json", request -> updateMobilePhone(server, request));
    }

    /** The user's id and phone and a token that allows one password reset. */
    static JsonObject userForReset(SupplierServer server, SupplierServer.Request request, Map<String, String> resetTokens) {
        JsonObject user = server.user(request.param("userName"));
        if (user == null) {
            return fail("该用户名不存在");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(token, text(user, "userName"));
        return reply("0", "", json("userId", text(user, "userId"), "token", token, "mobilePhone", text(user, "mobilePhone")));
    }

    /**
     * Sends a new code to the phone: type 1 (forgotten password) only to the user's own phone, type
     * 2 (bound phone) also to a free one. 2 when the app says its count-down may still run (flag
     * not "true") and the code sent within it is still unused: no new SMS; 3 past the day's limit.
     */
    static JsonObject send(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = userById(server, request.param("userId"));
        String phone = request.param("mobile"), type = request.param("type");
        if (user == null) {
            return fail("用户不存在");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        boolean own = phone.equals(text(user, "mobilePhone"));
        if (!own && ("1".equals(type) || owner(server, phone) != null)) {
            return fail("1".equals(type) ? "手机号与账号不符" : "该手机号已被其他账号绑定");
        }
        JsonObject old = codes(server).getAsJsonObject(type + ":" + phone);
        long now = System.currentTimeMillis();
        if (old != null && !"true".equals(request.param("flag")) && !old.get("used").getAsBoolean()
                && text(old, "userId").equals(text(user, "userId")) && now - old.get("sentAt").getAsLong() < COUNT_DOWN_MS) {
            return reply("2", "验证码已发送，请查收", null);
        }
        String today = LocalDate.now().toString();
        int sends = old != null && today.equals(text(old, "day")) ? old.get("sends").getAsInt() : 0;
        if (sends >= SENDS_A_DAY) {
            return reply("3", "今日获取验证码次数已达上限，请明天再试", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes(server).add(type + ":" + phone, json("code", code, "sentAt", now, "userId", text(user, "userId"),
                "checked", false, "used", false, "day", today, "sends", sends + 1));
        SupplierServer.LOG.info("SMS to " + phone + ": 您的验证码是" + code + "，5分钟内有效，请勿泄露。");
        return reply("0", "验证码已发送", null);
    }

    /** Checks the code last sent to the phone for this user and marks it checked. */
    static JsonObject judge(SupplierServer server, SupplierServer.Request request) {
        JsonObject code = codes(server).getAsJsonObject(request.param("type") + ":" + request.param("mobile"));
        String problem = problem(code, request.param("randomNum"), request.param("userId"));
        if (problem != null) {
            return fail(problem);
        }
        code.addProperty("checked", true);
        return reply("0", "验证码正确", null);
    }

    /** Sets the new password with the reset token and the checked code of the user's phone; both are used up. */
    static JsonObject resetPassword(SupplierServer server, SupplierServer.Request request, Map<String, String> resetTokens) {
        JsonObject user = server.user(request.param("userName"));
        if (user == null || !text(user, "userId").equals(request.param("userId"))) {
            return fail("该用户名不存在");
        }
        JsonObject code = codes(server).getAsJsonObject("1:" + text(user, "mobilePhone"));
        String problem = problem(code, request.param("validateCode"), text(user, "userId"));
        if (problem != null || !code.get("checked").getAsBoolean()) {
            return fail(problem != null ? problem : "请先验证手机验证码");
        }
        if (!text(user, "userName").equals(resetTokens.get(request.param("token")))) {
            return fail("找回密码已失效，请重新操作");
        }
        String password = request.param("password");
        int kinds = (password.matches(".*[A-Za-z].*") ? 1 : 0) + (password.matches(".*\\d.*") ? 1 : 0)
                + (password.matches(".*[!@#$%^&*()_].*") ? 1 : 0);
        if (!password.matches("[A-Za-z0-9!@#$%^&*()_]{6,20}") || kinds < 2) {
            return fail("密码设置不符合规则，请重建密码");
        }
        user.addProperty("password", password);
        code.addProperty("used", true);
        resetTokens.remove(request.param("token"));
        return reply("0", "密码重置成功，请使用新密码登录", null);
    }

    /**
     * Binds a new phone to the signed-in user: the code of the current phone must have been checked
     * (step 2) and the code of the new one must match; the new phone must differ and be free.
     */
    static JsonObject updateMobilePhone(SupplierServer server, SupplierServer.Request request) {
        JsonObject user = server.userByToken(request);
        if (user == null) {
            return SupplierServer.notSignedIn();
        }
        String userId = text(user, "userId"), current = text(user, "mobilePhone"), phone = request.param("mobilePhone");
        JsonObject currentCode = codes(server).getAsJsonObject("2:" + current);
        if (!current.isEmpty() && (currentCode == null || problem(currentCode, text(currentCode, "code"), userId) != null
                || !currentCode.get("checked").getAsBoolean())) {
            return fail("请先验证当前绑定的手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (phone.equals(current)) {
            return fail("新手机号不能与当前绑定的手机号相同");
        }
        if (owner(server, phone) != null) {
            return fail("该手机号已被其他账号绑定");
        }
        JsonObject code = codes(server).getAsJsonObject("2:" + phone);
        String problem = problem(code, request.param("randomNum"), userId);
        if (problem != null) {
            return fail(problem);
        }
        user.addProperty("mobilePhone", phone);
        code.addProperty("used", true);
        if (currentCode != null) {
            currentCode.addProperty("used", true);
        }
        return reply("0", "手机号绑定成功", null);
    }

    /** Why this code (the record of the one last sent) cannot be taken, or null. */
    static String problem(JsonObject sent, String code, String userId) {
        if (sent == null || !text(sent, "userId").equals(userId)) {
            return "请先获取验证码";
        }
        if (sent.get("used").getAsBoolean()) {
            return "验证码已使用，请重新获取";
        }
        if (System.currentTimeMillis() - sent.get("sentAt").getAsLong() > VALID_MS) {
            return "验证码已过期，请重新获取";
        }
        return text(sent, "code").equals(code) ? null : "验证码错误，请重新输入";
    }

    /** The codes sent, by type and phone ("1:13800138000"), kept with the server's data. */
    static JsonObject codes(SupplierServer server) {
        if (!server.data.has("smsCodes")) {
            server.data.add("smsCodes", new JsonObject());
        }
        return server.data.getAsJsonObject("smsCodes");
    }

    static JsonObject userById(SupplierServer server, String userId) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "userId").equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose bound phone this is, or null. */
    static JsonObject owner(SupplierServer server, String phone) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "mobilePhone").equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
