/* Part of the supplier backend stand-in: the news (supplier information) endpoints - the types,
 * the list by region, school and type or by title, a school's messages, one message, the deletes -
 * and the supplier's region tree, from its data files news.json and regions.json. Each signed-in
 * user sees the messages of their own supplier. The news data is kept as server.data's "news". */
package com.ralberia.server;

import static com.ralberia.server.SupplierServer.fail;
import static com.ralberia.server.SupplierServer.json;
import static com.ralberia.server.SupplierServer.reply;
import static com.ralberia.server.SupplierServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.GZIPOutputStream;

class NewsApi {

    /** An answer for a signed-in user. */
    private interface Answer {
        Object answer(JsonObject user, SupplierServer.Request request) throws Exception;
    }

    static void register(SupplierServer server) throws IOException {
        JsonObject news = SupplierServer.readData("news.json").getAsJsonObject();
        server.data.add("news", news);
        String regions = SupplierServer.readData("regions.json").toString();
        on(server, "supplierInformationType/getInformationTypeList.json", (user, r) -> reply("0", "", news.get("types")));
        on(server, "supplierInformation/getInformation.json", (user, r) -> reply("0", "", page(schoolRows(news, user, r), r)));
        on(server, "supplierInformation/selectByTitlePrimaryKeyList.json", (user, r) -> reply("0", "", page(titleRows(news, user, r), r)));
        on(server, "supplierInformation/deleteInCount.json", (user, r) -> reply("0", "", schoolMessages(news, user, r.param("schoolId"), r.param("typeNo")).size()));
        on(server, "supplierInformation/deleteInformation.json", (user, r) -> delete(news, schoolMessages(news, user, r.param("schoolId"), r.param("typeNo"))));
        on(server, "supplierInformation/deleteByPrimaryKeyList.json", (user, r) -> deleteIds(news, user, r.param("list")));
        on(server, "supplierInformation/selectInformationList.json", (user, r) -> reply("0", "", entries(schoolMessages(news, user, r.param("schoolId"), r.param("informationTypeId")))));
        on(server, "supplierInformation/selectByPrimaryKey.json", (user, r) -> {
            List<JsonObject> found = messages(news, user, m -> text(m, "id").equals(r.param("id")));
            return found.isEmpty() ? fail("消息不存在") : reply("0", "", entries(found));
        });
        on(server, "supplierRegion/selectSupplierRegion1_1_3.json", (user, r) -> reply("0", "", gzipText(regions)));
    }

    private static void on(SupplierServer server, String path, Answer answer) {
        server.on(path, request -> {
            JsonObject user = server.userByToken(request);
            return user == null ? SupplierServer.notSignedIn() : answer.answer(user, request);
        });
    }

    /** The user's supplier's messages that pass the test, newest first. */
    private static List<JsonObject> messages(JsonObject news, JsonObject user, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("information")) {
            JsonObject m = e.getAsJsonObject();
            if (text(m, "supplierId").equals(text(user, "supplierId")) && test.test(m)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((JsonObject m) -> text(m, "sendTime")).reversed());
        return found;
    }

    private static List<JsonObject> schoolMessages(JsonObject news, JsonObject user, String schoolId, String typeNo) {
        return messages(news, user, m -> text(m, "schoolId").equals(schoolId) && !schoolId.isEmpty() && text(m, "typeNo").equals(typeNo));
    }

    /**
     * One row a school and type (its newest message, number = its count of messages), for the
     * schools in the chosen province, city and district (an empty id: any) whose name holds
     * schoolName, of the type typeNo (empty: any).
     */
    private static List<JsonObject> schoolRows(JsonObject news, JsonObject user, SupplierServer.Request r) {
        Map<String, JsonObject> schools = new LinkedHashMap<>();
        for (JsonElement e : news.getAsJsonArray("schools")) {
            JsonObject s = e.getAsJsonObject();
            if (inRegion(s, r, "provinceRegionId") && inRegion(s, r, "cityRegionId") && inRegion(s, r, "districtRegionId")
                    && text(s, "schoolName").contains(r.param("schoolName"))) {
                schools.put(text(s, "schoolId"), s);
            }
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject m : messages(news, user, m -> schools.containsKey(text(m, "schoolId"))
                && (r.param("typeNo").isEmpty() || r.param("typeNo").equals(text(m, "typeNo"))))) {
            groups.computeIfAbsent(text(m, "schoolId") + "/" + text(m, "typeNo"), k -> new ArrayList<>()).add(m);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> group : groups.values()) {
            JsonObject newest = group.get(0);
            JsonObject row = row(newest);
            row.addProperty("schoolId", text(newest, "schoolId"));
            row.addProperty("schoolName", text(schools.get(text(newest, "schoolId")), "schoolName"));
            row.addProperty("number", String.valueOf(group.size()));
            rows.add(row);
        }
        return rows;
    }

    private static boolean inRegion(JsonObject school, SupplierServer.Request r, String key) {
        return r.param(key).isEmpty() || r.param(key).equals(text(school, key));
    }

    /** The messages of type typeNo (empty: any) that belong to no school, whose title holds title. */
    private static List<JsonObject> titleRows(JsonObject news, JsonObject user, SupplierServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : messages(news, user, m -> text(m, "schoolId").isEmpty() && text(m, "title").contains(r.param("title"))
                && (r.param("typeNo").isEmpty() || r.param("typeNo").equals(text(m, "typeNo"))))) {
            rows.add(row(m));
        }
        return rows;
    }

    private static JsonObject row(JsonObject m) {
        return json("id", text(m, "id"), "typeNo", text(m, "typeNo"), "informationTypeId", text(m, "informationTypeId"),
                "title", text(m, "title"), "content", text(m, "content"), "sendTime", text(m, "sendTime"));
    }

    /** Page pageNo (from 1) of pageSize rows. */
    private static JsonArray page(List<JsonObject> rows, SupplierServer.Request r) {
        int size = number(r.param("pageSize"), 10);
        int no = number(r.param("pageNo"), 1);
        JsonArray body = new JsonArray();
        for (int i = (no - 1) * size; i >= 0 && i < rows.size() && i < no * size; i++) {
            body.add(rows.get(i));
        }
        return body;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonArray entries(List<JsonObject> messages) {
        JsonArray body = new JsonArray();
        for (JsonObject m : messages) {
            body.add(json("id", text(m, "id"), "title", text(m, "title"), "content", text(m, "content"), "sendTime", text(m, "sendTime")));
        }
        return body;
    }

    private static JsonObject delete(JsonObject news, List<JsonObject> messages) {
        if (messages.isEmpty()) {
            return fail("消息不存在");
        }
        JsonArray all = news.getAsJsonArray("information");
        for (JsonObject m : messages) {
            all.remove(m);
        }
        return reply("0", "删除成功", null);
    }

    /** Deletes the user's messages whose ids the JSON array list holds (numbers or strings). */
    private static JsonObject deleteIds(JsonObject news, JsonObject user, String list) {
        Set<String> ids = new HashSet<>();
        try {
            for (JsonElement id : JsonParser.parseString(list).getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        return delete(news, messages(news, user, m -> ids.contains(text(m, "id"))));
    }

    /** The text gzip-compressed, in Base64: the form the app's GZIPUtils.uncompressToString reads. */
    static String gzipText(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
