/*
 * Holds one shared PushService whose calls go through ApiClient.call. Unlike the ApiResponse
 * helpers, these calls check the status themselves before parsing data.
 */
package com.calrenor.health.treatment.model;

import com.calrenor.health.treatment.model.api.ApiClient;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

/**
 * Services of the server that answer with their own list replies.
 */
public class ServerApi {
    public static final PushService pushService = new PushService();

    public static class PushService {
        /** The recommended apps. */
        public ListResult<AppPushInfo> getAppPushList() throws IOException, ServiceException {
            JsonObject reply = ApiClient.call("HealthTreatment/app/appPush.do");
            // A status other than "0" becomes a ServiceException with the server's message, so
            // data is only parsed from a successful reply.
            if (!"0".equals(reply.get("status").getAsString())) {
                throw new ServiceException(reply.get("message").getAsString());
            }
            // The parameterized type tells Gson the element type of list, which ListResult.class
            // alone would lose to erasure.
            return ApiClient.GSON.fromJson(reply.get("data"),
                    TypeToken.getParameterized(ListResult.class, AppPushInfo.class).getType());
        }
    }
}
