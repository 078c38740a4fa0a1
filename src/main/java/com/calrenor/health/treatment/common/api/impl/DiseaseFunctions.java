/*
 * Parses a JSON array of adult diseases into Disease entities, one per element. Each element's
 * "info" entries become Method objects through MethodBuild.build. Most keys are read with
 * getString or getJSONArray and must be present, or JSONException ends the parse.
 * "iphone5Filename" and "needAttention" are optional.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseFunctions {

	public static Disease[] getDisease(JSONArray jsonArray) throws JSONException {
		Disease[] dis = null;
		if (null != jsonArray) {
			int length = jsonArray.length();
			// An empty input yields null, the same result as a null input.
			if (0 == length) {

			} else {
				dis = new Disease[length];
				for (int i = 0; i < length; i++) {
					dis[i] = DiseaseFunctions.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return dis;
	}

	public static Disease build(JSONObject jsonObject) throws JSONException {
		Disease disease = null;
		if (null == jsonObject) {

		} else {
			disease = new Disease();
			// The id comes from "adultDiseaseId" here, not from "id" as in the other detail
			// builders.
			String id = jsonObject.getString("adultDiseaseId");
			if (TextUtils.isEmpty(id)) {
			} else {
				disease.setId(id);
			}
			String name = jsonObject.getString("adultDiseaseName");
			if (TextUtils.isEmpty(name)) {
			} else {
				disease.setName(name);
			}
			String foods = jsonObject.getString("foodTherapy");
			if (TextUtils.isEmpty(foods)) {
			} else {
				disease.setFoodTherapy(foods);
			}
			String describe = jsonObject.getString("diseaseDescribe");
			if (TextUtils.isEmpty(describe)) {
			} else {
				disease.setDescribe(describe);
			}
			String iphone5Filename = jsonObject.optString("iphone5Filename");
			if (TextUtils.isEmpty(iphone5Filename)) {
			} else {
				disease.setIphone5Filename(iphone5Filename);
			}
			String filename = jsonObject.getString("commonsenseFilename");
			if (TextUtils.isEmpty(filename)) {
			} else {
				disease.setCommonsenseFilename(filename);
			}
			String attention = jsonObject.optString("needAttention");
			if (TextUtils.isEmpty(attention)) {
			} else {
				disease.setNeedAttention(attention);
			}
			// Unlike the other builders, setMethod is called even when "info" is empty. An empty
			// array therefore stores null explicitly instead of leaving the field as it was.
			Method[] cMethods = null;
			JSONArray jsonArray = jsonObject.getJSONArray("info");
			if (null == jsonArray) {

			} else {
				int length = jsonArray.length();
				if (0 == length) {

				} else {
					cMethods = new Method[length];
					for (int index = 0; index < length; index++) {
						cMethods[index] = MethodBuild.build(jsonArray.getJSONObject(index));
					}
				}
			}
			disease.setMethod(cMethods);
		}
		return disease;
	}
}
