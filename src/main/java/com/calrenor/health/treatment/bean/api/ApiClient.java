/*
 * Wraps the server requests for the main page, the favourites, favourite removal and login. Each
 * public method passes an endpoint path and name, value pairs to the model client's call, then
 * either turns the JSON reply into an ApiResponse of the row type with the model client's shared
 * Gson, or, for deleteFav, reads status and message straight from the reply.
 */
package com.calrenor.health.treatment.bean.api;

import com.calrenor.health.treatment.bean.ApiResponse;
import com.calrenor.health.treatment.bean.ContentItem;
import com.calrenor.health.treatment.bean.LoginResult;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The main page's and the favourites' requests, through the model client's connection.
 */
public class ApiClient {

    /**
     * Builds the runtime type ApiResponse<type> so Gson fills data with rows of that class; the
     * class literal ApiResponse.class alone would leave T unknown.
     */
    private static <T> ApiResponse<T> response(JsonObject reply, Class<T> type) {
        return com.calrenor.health.treatment.model.api.ApiClient.GSON.fromJson(reply,
                TypeToken.getParameterized(ApiResponse.class, type).getType());
    }

    /**
     * Every caller passes params as alternating name and value, such as "userId", userId.
     */
    private static JsonObject call(String path, Object... params) throws IOException {
        return com.calrenor.health.treatment.model.api.ApiClient.call(path, params);
    }

    /** One page of the main page's diseases. */
    public static ApiResponse<ContentItem> fetchList(int imageType, int page, int pageSize, String userId,
                                                     String screenSize) throws IOException {
        return response(call("HealthTreatment/app/contents.do", "imageType", imageType, "page", page,
                "pageSize", pageSize, "userId", userId, "screenSize", screenSize), ContentItem.class);
    }

    /** One page of the user's favourites, with page info. */
    public static ApiResponse<ContentItem> fetchFavs(String userId, int page, int pageSize, int imageType,
                                                     String screenSize) throws IOException {
        return response(call("HealthTreatment/app/favorites.do", "userId", userId, "page", page,
                "pageSize", pageSize, "imageType", imageType, "screenSize", screenSize), ContentItem.class);
    }

    /** Removes a favourite: "0" and the message when it was removed. */
    public static ArrayList<String> deleteFav(String userId, String favId) throws IOException {
        JsonObject reply = call("HealthTreatment/app/deleteFavorite.do", "userId", userId, "favId", favId);
        // Status comes first and message second, so callers read index 0 and then index 1.
        ArrayList<String> result = new ArrayList<String>();
        result.add(reply.get("status").getAsString());
        result.add(reply.get("message").getAsString());
        return result;
    }

    /**
     * Sends the user name and password and parses the reply's data as LoginResult rows.
     */
    public static ApiResponse<LoginResult> login(String username, String password) throws IOException {
        return response(call("HealthTreatment/app/login.do", "username", username, "password", password),
                LoginResult.class);
    }
}
