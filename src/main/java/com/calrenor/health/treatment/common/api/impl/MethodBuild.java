/*
 * Maps one treatment-method JSON object onto a Method; every builder that reads an "info" array
 * uses it. Each key is read with optString, so a missing key becomes an empty string and its
 * setter is skipped. The object can therefore carry any subset of the fields. Two pairs of keys
 * feed the same fields, and the later key wins.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MethodBuild {

	public static Method build(JSONObject jsonObject) throws JSONException {
		Method method = null;
		if (null == jsonObject) {

		} else {
			method = new Method();
			String cure_id = jsonObject.optString("cureId");
			if (TextUtils.isEmpty(cure_id)) {
			} else {
				method.setCure_id(cure_id);
			}
			String cureDescribe = jsonObject.optString("cureDescribe");
			if (TextUtils.isEmpty(cureDescribe)) {
			} else {
				method.setCureDescribe(cureDescribe);
			}
			String cureVideo = jsonObject.optString("cureVideo");
			if (TextUtils.isEmpty(cureVideo)) {
			} else {
				method.setCureVideo(cureVideo);
			}
			String cureFilename = jsonObject.optString("cureFilename");
			if (TextUtils.isEmpty(cureFilename)) {
			} else {
				method.setCureFilename(cureFilename);
			}
			String thumbnailFilename = jsonObject.optString("thumbnailFilename");
			if (TextUtils.isEmpty(thumbnailFilename)) {
			} else {
				method.setThumbnailFilename(thumbnailFilename);
			}
			String cureType = jsonObject.optString("cureType");
			if (TextUtils.isEmpty(cureType)) {
			} else {
				method.setCureType(cureType);
			}
			String cureName = jsonObject.optString("cureName");
			if (TextUtils.isEmpty(cureName)) {
			} else {
				method.setCureName(cureName);
			}
			String operateStep = jsonObject.optString("operateStep");
			if (TextUtils.isEmpty(operateStep)) {
			} else {
				method.setOperateStep(operateStep);
			}
			
			String operateStepImage = jsonObject.optString("operateStepImage");
			if (TextUtils.isEmpty(operateStepImage)) {
			} else {
				method.setOperateStepImage(operateStepImage);
			}
			
			// "stepDescribe" is written through setOperateStep after "operateStep", so when both
			// are non-empty the step description replaces it. For example, operateStep "A" with
			// stepDescribe "B" leaves "B".
			String stepDescribe = jsonObject.optString("stepDescribe");
			if (TextUtils.isEmpty(stepDescribe)) {
			} else {
				method.setOperateStep(stepDescribe);
			}
			// In the same way, a non-empty "stepImageFilename" overrides "operateStepImage".
			String stepImageFilename = jsonObject.optString("stepImageFilename");
			if (TextUtils.isEmpty(stepImageFilename)) {
			} else {
				method.setOperateStepImage(stepImageFilename);
			}
			String iphone5Filename = jsonObject.optString("iphone5Filename");
			if (TextUtils.isEmpty(iphone5Filename)) {
			} else {
				method.setIphone5Filename(iphone5Filename);
			}
			String needAttention = jsonObject.optString("needAttention");
			if (TextUtils.isEmpty(needAttention)) {
			} else {
				method.setNeedAttention(needAttention);
			}
		}
		// The result is null only when the input was null; the callers' getJSONObject loops never
		// pass null.
		return method;
	}
}
