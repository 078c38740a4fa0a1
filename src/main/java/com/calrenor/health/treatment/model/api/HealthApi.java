/*
 * Every method sends one form POST through ApiClient.call and binds the reply with
 * ApiClient.response, so each returns an ApiResponse whose status is left for the caller to check.
 * The four group queries share one endpoint and differ only in the menu value. The list and search
 * queries share the deviceId and pageSize fields.
 */
package com.calrenor.health.treatment.model.api;

import com.calrenor.health.treatment.model.ApiResponse;
import com.calrenor.health.treatment.model.Disease;
import com.calrenor.health.treatment.model.DiseaseGroup;
import com.calrenor.health.treatment.model.LoginResult;

import java.io.IOException;

/**
 * Login and the disease menu: groups and lists of diseases, and search.
 */
public class HealthApi {

    public static ApiResponse<LoginResult> login(String username, String password, int deviceId) throws IOException {
        // deviceId is an int here, sent as its decimal text by ApiClient's form encoding.
        return ApiClient.response(ApiClient.call("HealthTreatment/app/login.do", "username", username,
                "password", password, "deviceId", deviceId), LoginResult.class);
    }

    /** Adult diseases by group. */
    public static ApiResponse<DiseaseGroup> queryDiseaseGroups(int deviceId) throws IOException {
        return groups("adult", deviceId);
    }

    public static ApiResponse<DiseaseGroup> queryChildDiseaseGroups(int deviceId) throws IOException {
        return groups("child", deviceId);
    }

    public static ApiResponse<DiseaseGroup> queryMenDiseaseGroups(int deviceId) throws IOException {
        return groups("men", deviceId);
    }

    public static ApiResponse<DiseaseGroup> queryHandFootEarGroups(int deviceId) throws IOException {
        return groups("hfe", deviceId);
    }

    private static ApiResponse<DiseaseGroup> groups(String menu, int deviceId) throws IOException {
        // menu is one of adult, child, men or hfe, as the four public queries pass it.
        return ApiClient.response(ApiClient.call("HealthTreatment/app/diseaseGroups.do", "menu", menu,
                "deviceId", deviceId), DiseaseGroup.class);
    }

    /** The acupoint list. */
    public static ApiResponse<Disease> queryDiseases(int deviceId, int pageSize) throws IOException {
        // pageSize is sent as given, with no check here for zero or negative values.
        return ApiClient.response(ApiClient.call("HealthTreatment/app/diseases.do", "deviceId", deviceId,
                "pageSize", pageSize), Disease.class);
    }

    /** Type 0: the children's acupoint list; type 1: the children's health list. */
    public static ApiResponse<Disease> queryDiseasesByType(int type, int deviceId, int pageSize) throws IOException {
        // Any other type is still sent as given.
        return ApiClient.response(ApiClient.call("HealthTreatment/app/diseasesByType.do", "type", type,
                "deviceId", deviceId, "pageSize", pageSize), Disease.class);
    }

    public static ApiResponse<Disease> searchDiseases(String keyword, int deviceId, int pageSize) throws IOException {
        // ApiClient.call URL-encodes the keyword, and a null keyword is sent as an empty value.
        return ApiClient.response(ApiClient.call("HealthTreatment/app/search.do", "keyword", keyword,
                "deviceId", deviceId, "pageSize", pageSize), Disease.class);
    }
}
