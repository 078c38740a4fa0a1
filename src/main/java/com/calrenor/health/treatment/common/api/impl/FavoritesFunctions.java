/*
 * Converts favourites JSON into Disease entries. Every key is read with optString or optJSONArray,
 * so a missing key leaves its field unset instead of throwing. Some pairs of keys feed the same
 * field and are read in sequence; the later non-empty one wins. Each "info" entry becomes a Method
 * via MethodBuild.build.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFunctions {

	/**
	 * Null or empty input returns null. getJSONObject still throws if an element is not an object.
	 */
	public static Disease[] getFavorites(JSONArray jsonArray) throws JSONException {
		Disease[] dis = null;
		if (null != jsonArray) {
			int length = jsonArray.length();
			if (0 == length) {

			} else {
				dis = new Disease[length];
				for (int i = 0; i < length; i++) {
					dis[i] = favoritesBuilder(jsonArray.getJSONObject(i));
				}
			}
		}
		return dis;
	}

	public static Disease favoritesBuilder(JSONObject jsonObject) throws JSONException {
		Disease disease = null;
		if (null == jsonObject) {

		} else {
			disease = new Disease();
			String id = jsonObject.optString("collectionId");
			if (TextUtils.isEmpty(id)) {
			} else {
				disease.setId(id);
			}
			// This is read after "collectionId" and written to the same id field, so when both are
			// non-empty "id" wins. For example, collectionId "7" with id "12" leaves the id as
			// "12". With no "id" key, optString returns "" and the collection id stays.
			String searchId = jsonObject.optString("id");
			if (TextUtils.isEmpty(searchId)) {
			} else {
				disease.setId(searchId);
			}
			String name = jsonObject.optString("name");
			if (TextUtils.isEmpty(name)) {
			} else {
				disease.setName(name);
			}
			String describe = jsonObject.optString("describe");
			if (TextUtils.isEmpty(describe)) {
			} else {
				disease.setDescribe(describe);
			}
			String food = jsonObject.optString("foodTherapy");
			if (TextUtils.isEmpty(food)) {
			} else {
				disease.setFoodTherapy(food);
			}
			// The variable is reused for "effectCure", which overwrites the food therapy text
			// whenever it is non-empty. This is the same later-wins rule as for the id.
			food = jsonObject.optString("effectCure");
			if (TextUtils.isEmpty(food)) {
			} else {
				disease.setFoodTherapy(food);
			}
			String filename = jsonObject.optString("commonsenseFilename");
			if (TextUtils.isEmpty(filename)) {
			} else {
				disease.setCommonsenseFilename(filename);
			}
			String date = jsonObject.optString("collectionDate");
			if (TextUtils.isEmpty(date)) {
			} else {
				disease.setCollectionDate(date);
			}
			String type = jsonObject.optString("type");
			if (TextUtils.isEmpty(type)) {
			} else {
				disease.setType(type);
			}
			String pointLocation = jsonObject.optString("pointLocation");
			if (TextUtils.isEmpty(pointLocation)) {
			} else {
				disease.setPointLocation(pointLocation);
			}
			String acupointImage = jsonObject.optString("acupointImage");
			if (TextUtils.isEmpty(acupointImage)) {
			} else {
				disease.setAcupointImage(acupointImage);
			}
			String cureVideo = jsonObject.optString("cureVideo");
			if (TextUtils.isEmpty(cureVideo)) {
			} else {
				disease.setCureVideo(cureVideo);
			}
			String cureDescribe = jsonObject.optString("cureDescribe");
			if (TextUtils.isEmpty(cureDescribe)) {
			} else {
				disease.setCureDescribe(cureDescribe);
			}
			String cureFilename = jsonObject.optString("cureFilename");
			if (TextUtils.isEmpty(cureFilename)) {
			} else {
				disease.setCureFilename(cureFilename);
			}
			String iphone5Filename = jsonObject.optString("iphone5Filename");
			if (TextUtils.isEmpty(iphone5Filename)) {
			} else {
				disease.setIphone5Filename(iphone5Filename);
			}
			String thumbnailFilename = jsonObject.optString("thumbnailFilename");
			if (TextUtils.isEmpty(thumbnailFilename)) {
			} else {
				disease.setThumbnailFilename(thumbnailFilename);
			}
			// optJSONArray returns null when "info" is missing or is not an array, so such
			// favourites get no methods. An empty array also leaves setMethod uncalled.
			JSONArray jsonArray = jsonObject.optJSONArray("info");
			if (null != jsonArray) {
				int length = jsonArray.length();
				if (0 != length) {
					Method[] cMethods = new Method[length];
					for (int i = 0; i < length; i++) {
						cMethods[i] = MethodBuild.build(jsonArray.getJSONObject(i));
					}
					disease.setMethod(cMethods);
				}
			}
		}
		return disease;
	}
}
