/*
 * Builds Office groups of reflecting regions, and one adult disease detail, from server JSON.
 * getOffices maps each array element through buildOffice. buildOffice names the Office from
 * "positionName" and adds one Disease per "reflectingRegion" entry, built by buildDisease from
 * "id" and "reflectingRegionName". getAdultPositionDetail stands alone: it builds a full Disease
 * whose "info" entries go through MethodBuild.build. A missing required key throws JSONException
 * and aborts the parse.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;
import com.calrenor.health.treatment.common.entity.Office;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandFootEarFunctions {

	/**
	 * Returns null rather than an empty array for null or empty input.
	 */
	public static Office[] getOffices(JSONArray jsonArray) throws JSONException {
		Office[] parts = null;
		if (null != jsonArray) {
			int length = jsonArray.length();
			if (0 != length) {
				parts = new Office[length];
				for (int i = 0; i < length; i++) {
					parts[i] = HandFootEarFunctions.buildOffice(jsonArray.getJSONObject(i));
				}
			}
		}
		return parts;
	}
	
	public static Office buildOffice(JSONObject jsonObject) throws JSONException {
		Office parts = null;
		if (null == jsonObject) {
			
		} else {
			parts = new Office();
			parts.setName(jsonObject.getString("positionName"));
			// getJSONArray throws if "reflectingRegion" is absent, so every position object must
			// carry it. An empty array leaves setDis uncalled.
			JSONArray jsonArray = jsonObject.getJSONArray("reflectingRegion");
			if (null != jsonArray) {
				int length = jsonArray.length();
				if (0 != length) {
					ArrayList<Disease> _dises = new ArrayList<>();
					for (int index = 0; index < length; index ++) {
						_dises.add(HandFootEarFunctions.buildDisease(jsonArray.getJSONObject(index)));
					}
					parts.setDis(_dises);
				}
			}
		}
		return parts;
	}
	
	public static Disease buildDisease(JSONObject jsonObject) throws JSONException {
		Disease point = null;
		if (null == jsonObject) {
			
		} else {
			point = new Disease();
			String id = jsonObject.getString("id");
			if (TextUtils.isEmpty(id)) {
			} else {
				point.setId(id);
			}
			String name = jsonObject.getString("reflectingRegionName");
			if (TextUtils.isEmpty(name)) {
			} else {
				point.setName(name);
			}
		}
		return point;
	}
	
	/**
	 * Reads "id" for the identifier, whereas DiseaseFunctions.build reads "adultDiseaseId"
	 * alongside the same name, describe and food therapy keys.
	 */
	public static Disease getAdultPositionDetail(JSONObject jsonObject) throws JSONException {
		Disease disease = null;
		if (null == jsonObject) {
			
		} else {
			disease = new Disease();
			String id = jsonObject.getString("id");
			if (TextUtils.isEmpty(id)) {
			} else {
				disease.setId(id);
			}
			String name = jsonObject.getString("adultDiseaseName");
			if (TextUtils.isEmpty(name)) {
			} else {
				disease.setName(name);
			}
			String describe = jsonObject.getString("diseaseDescribe");
			if (TextUtils.isEmpty(describe)) {
			} else {
				disease.setDescribe(describe);
			}
			String foodTherapy = jsonObject.getString("foodTherapy");
			if (TextUtils.isEmpty(foodTherapy)) {
			} else {
				disease.setFoodTherapy(foodTherapy);
			}
			String filename = jsonObject.getString("commonsenseFilename");
			if (TextUtils.isEmpty(filename)) {
			} else {
				disease.setCommonsenseFilename(filename);
			}
			// This is the only optional scalar here: a missing key gives an empty string and the
			// setter is skipped.
			String iphone5Filename = jsonObject.optString("iphone5Filename");
			if (TextUtils.isEmpty(iphone5Filename)) {
			} else {
				disease.setIphone5Filename(iphone5Filename);
			}
			// A missing "info" throws; an empty one leaves the methods unset.
			JSONArray mJsonArray = jsonObject.getJSONArray("info");
			if (null != mJsonArray) {
				int length = mJsonArray.length();
				if (0 != length) {
					Method[] methods = new Method[length];
					for (int index = 0; index < length; index ++) {
						methods[index] = MethodBuild.build(mJsonArray.getJSONObject(index));
					}
					disease.setMethod(methods);
				}
			}
		}
		return disease;
	}
}
