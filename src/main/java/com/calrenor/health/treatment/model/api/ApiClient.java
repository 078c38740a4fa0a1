/*
 * Every request goes through call, which form-encodes name/value pairs, POSTs them under
 * AppConfig.SERVER_URL and parses the body as a JSON object. The other methods shape that object
 * in one of three ways: response binds it to an ApiResponse of a row type, result keeps only
 * status and message, and rows turns an array of arrays into string rows. Only addFavorite looks
 * at the status itself; the rest leave it to the caller. Each call opens its own connection, so
 * nothing is shared between calls but the Gson instance.
 */
package com.calrenor.health.treatment.model.api;

import com.calrenor.health.treatment.config.AppConfig;
import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.ContentItem;
import com.calrenor.health.treatment.model.ContentItem2;
import com.calrenor.health.treatment.model.FeedbackItem;
import com.calrenor.health.treatment.model.SkillType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Requests to the server at AppConfig.SERVER_URL: form-encoded POSTs answered with
 * {status, message, data}. Every call blocks, so screens run them on worker threads.
 */
public class ApiClient {
    public static final Gson GSON = new Gson();

    /** POSTs the name/value pairs to the path and returns the parsed reply. */
    public static JsonObject call(String path, Object... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // params alternate name and value, and a trailing name without a value is dropped. For
        // example, ("userId", 7, "page", null) gives userId=7&page=. Names go in as given; only
        // values are URL-encoded.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.SERVER_URL + path).openConnection();
        // Each timeout is ten seconds, so a stalled server fails the call with an IOException
        // instead of holding the worker thread indefinitely.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, including other 2xx codes, fails before the body is read.
            if (conn.getResponseCode() != 200) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            // A malformed body, or one that is not a JSON object, throws an unchecked Gson
            // exception rather than an IOException, so a caller catching only IOException will not
            // see it.
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        } finally {
            // Runs on success and on every failure above, releasing the connection.
            conn.disconnect();
        }
    }

    /** The reply as an ApiResponse whose data holds rows of the type. */
    public static <T> ApiResponse<T> response(JsonObject reply, Class<T> type) {
        // The parameterized type makes Gson build data as an array of the given class;
        // ApiResponse.class alone would lose it to erasure.
        return GSON.fromJson(reply, TypeToken.getParameterized(ApiResponse.class, type).getType());
    }

    /** The reply's status and message. */
    static ArrayList<String> result(JsonObject reply) {
        // Index 0 is the status and index 1 the message; a missing field throws
        // NullPointerException on getAsString.
        ArrayList<String> result = new ArrayList<String>();
        result.add(reply.get("status").getAsString());
        result.add(reply.get("message").getAsString());
        return result;
    }

    /** The reply's data as rows of strings. */
    static ArrayList<String[]> rows(JsonObject reply) {
        JsonElement data = reply.get("data");
        // Returns null when data is absent or not an array, and an empty list for an empty array,
        // so callers must handle both.
        if (data == null || !data.isJsonArray()) return null;
        ArrayList<String[]> rows = new ArrayList<String[]>();
        for (JsonElement row : data.getAsJsonArray()) {
            JsonArray cells = row.getAsJsonArray();
            String[] r = new String[cells.size()];
            // Each row must itself be an array of plain values. For example, data
            // [["a","b"],["c"]] gives rows {"a","b"} and {"c"}, so row lengths may differ.
            for (int i = 0; i < r.length; i++) r[i] = cells.get(i).getAsString();
            rows.add(r);
        }
        return rows;
    }

    public static ApiResponse<ContentItem2> fetchContent(int languageType) throws IOException {
        return response(call("HealthTreatment/app/about.do", "languageType", languageType), ContentItem2.class);
    }

    /** Adds the disease to the signed-in user's favourites: "success", or the server's reason. */
    public static String addFavorite(String diseaseName, String category, int pageIndex, int languageType) throws IOException {
        // userId comes from AppConfig, not from the caller.
        JsonObject reply = call("HealthTreatment/app/addFavorite.do", "userId", AppConfig.userId, "diseaseName", diseaseName,
                "category", category, "pageIndex", pageIndex, "languageType", languageType);
        // The literal "success" marks status "0", so callers compare against it; any other status
        // returns the server's message.
        return "0".equals(reply.get("status").getAsString()) ? "success" : reply.get("message").getAsString();
    }

    public static ApiResponse<FeedbackItem> fetchFeedback(String deviceId) throws IOException {
        // The device id goes to the server as the contact field.
        return response(call("HealthTreatment/app/feedbacks.do", "contact", deviceId), FeedbackItem.class);
    }

    public static ArrayList<String> submitFeedback(String type, String message, String userId, String contact) throws IOException {
        // Returns status and message only; any data is dropped.
        return result(call("HealthTreatment/app/submitFeedback.do", "type", type, "message", message,
                "userId", userId, "contact", contact));
    }

    /** Rows of name, job, description and picture address. */
    public static ArrayList<String[]> fetchTeachers(String userId) throws IOException {
        return rows(call("HealthTreatment/app/teachers.do", "userId", userId));
    }

    /** Rows of point name and where to find it, for the disease. */
    public static ArrayList<String[]> getLocations(String diseaseId, String requestParam, int requestOption) throws IOException {
        // requestParam goes to the server as client and requestOption as option.
        return rows(call("HealthTreatment/app/locations.do", "diseaseId", diseaseId, "client", requestParam, "option", requestOption));
    }

    /** Rows of step and what to do, for the disease. */
    public static ArrayList<String[]> getOperations(String diseaseId, String requestParam, int requestOption) throws IOException {
        return rows(call("HealthTreatment/app/operations.do", "diseaseId", diseaseId, "client", requestParam, "option", requestOption));
    }

    public static ApiResponse<SkillType> getSkillTypes(String requestParam) throws IOException {
        return response(call("HealthTreatment/app/skillTypes.do", "client", requestParam), SkillType.class);
    }

    /** The status ("0" when registered) and the server's message. */
    public static ArrayList<String> register(String username, String password, String email, String requestParam,
                                             String channel) throws IOException {
        return result(call("HealthTreatment/app/register.do", "username", username, "password", password,
                "email", email, "client", requestParam, "channel", channel));
    }

    /**
     * These six wrappers differ only in the source name that sourceDisease places into the path.
     */
    public static ContentItem getXbyDisease(int option, String apiKey, String id) throws IOException {
        return sourceDisease("xby", option, apiKey, id);
    }

    public static ContentItem getDxyDisease(int option, String apiKey, String id) throws IOException {
        return sourceDisease("dxy", option, apiKey, id);
    }

    public static ContentItem get39Disease(int option, String apiKey, String id) throws IOException {
        return sourceDisease("39", option, apiKey, id);
    }

    public static ContentItem getJkcnDisease(int option, String apiKey, String id) throws IOException {
        return sourceDisease("jkcn", option, apiKey, id);
    }

    public static ContentItem getYstDisease(int option, String apiKey, String id) throws IOException {
        return sourceDisease("yst", option, apiKey, id);
    }

    public static ContentItem getMezydDisease(int option, String apiKey, String id) throws IOException {
        return sourceDisease("mezyd", option, apiKey, id);
    }

    /** The disease from one outside source, or null when the source has no such disease. */
    private static ContentItem sourceDisease(String source, int option, String apiKey, String id) throws IOException {
        // For example, source "dxy" posts to HealthTreatment/app/source/dxy.do. The status is not
        // checked, so a failure reply with no data also yields null.
        JsonObject reply = call("HealthTreatment/app/source/" + source + ".do", "option", option, "key", apiKey, "id", id);
        JsonElement data = reply.get("data");
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, ContentItem.class);
    }
}
