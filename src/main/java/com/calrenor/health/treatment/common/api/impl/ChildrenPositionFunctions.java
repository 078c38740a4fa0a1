/*
 * Turns server JSON into Office and Disease entities for a list of positions with their points,
 * and for one point's detail view. getChildrenPosition walks an array of positions and hands each
 * object to buildParts. buildParts names the Office and fills its list with one Disease per
 * "childrenPoint" entry, built by buildPoint. getChildrenPositionDetails builds a fuller Disease
 * on its own and passes each "info" entry to MethodBuild.build. Keys read with getString or
 * getJSONArray are required: a missing one throws JSONException and aborts the whole parse.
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

public class ChildrenPositionFunctions {

	/**
	 * Returns null, not an empty array, when the input is null or has no elements, so callers must
	 * check for null. Otherwise the array holds one Office per element, in input order.
	 */
	public static Office[] getChildrenPosition(JSONArray jsonArray) throws JSONException {
		Office[] parts = null;
		if (null != jsonArray) {
			int length = jsonArray.length();
			if (0 != length) {
				parts = new Office[length];
				for (int i = 0; i < length; i++) {
					// getJSONObject throws JSONException if an element is not an object, so
					// buildParts never receives null from this loop.
					parts[i] = ChildrenPositionFunctions.buildParts(jsonArray.getJSONObject(i));
				}
			}
		}
		return parts;
	}
	
	public static Office buildParts(JSONObject jsonObject) throws JSONException {
		Office parts = null;
		if (null == jsonObject) {
			
		} else {
			parts = new Office();
			// The name is set without an emptiness check, unlike the Disease fields built below.
			parts.setName(jsonObject.getString("positionName"));
			JSONArray jsonArray = jsonObject.getJSONArray("childrenPoint");
			if (null != jsonArray) {
				int length = jsonArray.length();
				// An empty "childrenPoint" array leaves setDis uncalled, so the Office keeps
				// whatever list it already held rather than getting an empty one.
				if (0 != length) {
					ArrayList<Disease> _dises = new ArrayList<>();
					for (int index = 0; index < length; index ++) {
						_dises.add(ChildrenPositionFunctions.buildPoint(jsonArray.getJSONObject(index)));
					}
					parts.setDis(_dises);
				}
			}
		}
		return parts;
	}
	
	public static Disease buildPoint(JSONObject jsonObject) throws JSONException {
		Disease point = null;
		if (null == jsonObject) {
			
		} else {
			point = new Disease();
			String id = jsonObject.getString("id");
			// TextUtils.isEmpty is true for an empty string, so "" leaves the id unset instead of
			// storing it.
			if (TextUtils.isEmpty(id)) {
			} else {
				point.setId(id);
			}
			String name = jsonObject.getString("childrenPointName");
			if (TextUtils.isEmpty(name)) {
			} else {
				point.setName(name);
			}
		}
		return point;
	}
	
	public static Disease getChildrenPositionDetails(JSONObject jsonObject) throws JSONException {
		Disease point = null;
		if (null == jsonObject) {
			
		} else {
			point = new Disease();
			String id = jsonObject.getString("id");
			if (TextUtils.isEmpty(id)) {
			} else {
				point.setId(id);
			}
			String view_flag = jsonObject.getString("viewFlag");
			if (TextUtils.isEmpty(view_flag)) {
			} else {
				point.setViewFlag(view_flag);
			}
			String vip_flag = jsonObject.getString("vipFlag");
			if (TextUtils.isEmpty(vip_flag)) {
			} else {
				point.setVipFlag(vip_flag);
			}
			String collection_flag = jsonObject.getString("collectionFlag");
			if (TextUtils.isEmpty(collection_flag)) {
			} else {
				point.setCollectionFlag(collection_flag);
			}
			String name = jsonObject.getString("childrenPointName");
			if (TextUtils.isEmpty(name)) {
			} else {
				point.setName(name);
			}
			String describe = jsonObject.getString("pointDescribe");
			if (TextUtils.isEmpty(describe)) {
			} else {
				point.setDescribe(describe);
			}
			String eff = jsonObject.getString("effectCure");
			if (TextUtils.isEmpty(eff)) {
			} else {
				// The "effectCure" text is stored through setFoodTherapy, so on this Disease that
				// field holds the cure effect.
				point.setFoodTherapy(eff);
			}
			String location = jsonObject.getString("pointLocation");
			if (TextUtils.isEmpty(location)) {
			} else {
				point.setPointLocation(location);
			}
			String filename = jsonObject.getString("commonsenseFilename");
			if (TextUtils.isEmpty(filename)) {
			} else {
				point.setCommonsenseFilename(filename);
			}
			String image = jsonObject.getString("acupointImage");
			if (TextUtils.isEmpty(image)) {
			} else {
				point.setAcupointImage(image);
			}
			String video = jsonObject.getString("cureVideo");
			if (TextUtils.isEmpty(video)) {
			} else {
				point.setCureVideo(video);
			}
			String cured = jsonObject.getString("cureDescribe");
			if (TextUtils.isEmpty(cured)) {
			} else {
				point.setCureDescribe(cured);
			}
			String curef = jsonObject.getString("cureFilename");
			if (TextUtils.isEmpty(curef)) {
			} else {
				point.setCureFilename(curef);
			}
			// optString returns an empty string for a missing key, so this is the only scalar here
			// that may be absent without throwing.
			String iphone5Filename = jsonObject.optString("iphone5Filename");
			if (TextUtils.isEmpty(iphone5Filename)) {
			} else {
				point.setIphone5Filename(iphone5Filename);
			}
			// getJSONArray throws when "info" is missing or is not an array. An empty array leaves
			// setMethod uncalled.
			JSONArray jsonArray = jsonObject.getJSONArray("info");
			if (null == jsonArray) {
				
			} else {
				int length = jsonArray.length();
				if (0 == length) {
					
				} else {
					Method[] methods = new Method[length];
					for (int index = 0; index < length; index ++) {
						methods[index] = MethodBuild.build(jsonArray.getJSONObject(index));
					}
					point.setMethod(methods);
				}
			}
		}
		return point;
	}
}
