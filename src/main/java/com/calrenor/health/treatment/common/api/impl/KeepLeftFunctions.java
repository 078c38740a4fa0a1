/*
 * Parses keep-fit entries from JSON. getKeepLeft maps a list array to Disease items that hold only
 * an id and a name. getKeepLeftDetail parses one full entry with its flags, texts and "info"
 * methods, which MethodBuild.build creates. Every key except "iphone5Filename" is required, so a
 * missing one throws JSONException.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeepLeftFunctions {

	public static Disease[] getKeepLeft(JSONArray jsonArray) throws JSONException {
		Disease[] dis = null;
		if (null != jsonArray) {
			int length = jsonArray.length();
			if (0 == length) {

			} else {
				dis = new Disease[length];
				for (int i = 0; i < length; i++) {
					// This calls this class's build, not DiseaseFunctions.build, which reads
					// different keys.
					dis[i] = build(jsonArray.getJSONObject(i));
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
			// Id and name are stored without an emptiness check, so an empty string is kept as is.
			disease.setId(jsonObject.getString("id"));
			disease.setName(jsonObject.getString("keepFitLifeName"));
		}
		return disease;
	}

	public static Disease getKeepLeftDetail(JSONObject jsonObject) throws JSONException {
		Disease disease = null;
		if (null == jsonObject) {

		} else {
			disease = new Disease();
			disease.setId(jsonObject.getString("id"));
			disease.setName(jsonObject.getString("keepFitLifeName"));
			// Describe and food therapy are also set unconditionally. Only the fields from
			// "commonsenseFilename" onward skip empty values.
			disease.setDescribe(jsonObject.getString("keepLifeDescribe"));
			disease.setFoodTherapy(jsonObject.getString("foodTherapy"));
			String filename = jsonObject.getString("commonsenseFilename");
			if (TextUtils.isEmpty(filename)) {
			} else {
				disease.setCommonsenseFilename(filename);
			}
			String view_flag = jsonObject.getString("viewFlag");
			if (TextUtils.isEmpty(view_flag)) {
			} else {
				disease.setViewFlag(view_flag);
			}
			String vip_flag = jsonObject.getString("vipFlag");
			if (TextUtils.isEmpty(vip_flag)) {
			} else {
				disease.setVipFlag(vip_flag);
			}
			String collection_flag = jsonObject.getString("collectionFlag");
			if (TextUtils.isEmpty(collection_flag)) {
			} else {
				disease.setCollectionFlag(collection_flag);
			}
			String iphone5Filename = jsonObject.optString("iphone5Filename");
			if (TextUtils.isEmpty(iphone5Filename)) {
			} else {
				disease.setIphone5Filename(iphone5Filename);
			}
			// An empty "info" array leaves setMethod uncalled, so the Disease keeps whatever value
			// it held.
			JSONArray jsonArray = jsonObject.getJSONArray("info");
			if (null == jsonArray) {

			} else {
				int length = jsonArray.length();
				if (0 == length) {

				} else {
					Method[] methods = new Method[length];
					for (int index = 0; index < length; index++) {
						methods[index] = MethodBuild.build(jsonArray.getJSONObject(index));
					}
					disease.setMethod(methods);
				}
			}
		}
		return disease;
	}
}
