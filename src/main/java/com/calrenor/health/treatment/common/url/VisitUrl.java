/*
 * These paths already end in "?name=", so a full address is VISIT_SERVE_URL + path + value. For
 * example, VISIT_SERVE_URL + VISIT_ADULT_OPERATE_URL + "12" asks for the steps of id 12. Nothing
 * here encodes the value, so the caller must URL-encode it first.
 */
package com.calrenor.health.treatment.common.url;

/**
 * Older server paths (relative to URLApi.VISIT_SERVE_URL) that end in their first query
 * parameter, so the caller appends its value.
 */
public class VisitUrl {
	public static final String VISIT_ABOUT_URL = "HealthTreatment/api/more/tblresume!getAbout.do?is_traditional=";
	public static final String VISIT_FORGET_PASSWORD = "HealthTreatment/api/more/tbluser!forgetPassword.do?email=";
	public static final String VISIT_REGISTER_URL = "HealthTreatment/api/more/tbluser!register.do?username=";
	/**
	 * The adult, children and tblkeepLife variants differ only in their action class, so the
	 * caller must pick the one that matches the item's category.
	 */
	public static final String VISIT_ADULT_OPERATE_URL = "HealthTreatment/api/disease/tblAdultDisease!getOperateStep.do?id=";
	public static final String VISIT_CHILD_OPERATE_URL = "HealthTreatment/api/disease/tblChildrenDisease!getOperateStep.do?id=";
	public static final String VISIT_KEEP_LIFT_OPERATE_URL = "HealthTreatment/api/care/tblkeepLife!getOperateStep.do?id=";
	public static final String VISIT_ADULT_LOCATION_URL = "HealthTreatment/api/disease/tblAdultDisease!getPointLocation.do?id=";
	public static final String VISIT_CHILD_LOCATION_URL = "HealthTreatment/api/disease/tblChildrenDisease!getPointLocation.do?id=";
	public static final String VISIT_KEEP_LIFT_LOCATION_URL = "HealthTreatment/api/care/tblkeepLife!getPointLocation.do?id=";
}
