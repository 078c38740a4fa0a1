/*
 * Maps server JSON for children's diseases onto Disease entities, without any office grouping.
 * getChildrenDisease turns an array into short id-and-name entries through buildDisease.
 * getDiseaseDetail builds the full record, passing each info element to MethodBuild.build. Keys
 * read with getString are required and throw JSONException when absent.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @项目名称: GoldHealthTreatment
 * @包名: com.calrenor.health.treatment.common.api.impl
 * @描述:  儿童疾病方法
 */
public class ChildrenDiseaseFunctions {
			
	public static Disease[] getChildrenDisease(JSONArray array) throws JSONException {
		
		Disease[] diseases = null;
		// Null or empty input returns null rather than an empty array.
		if (array == null)
			return diseases;
		
		int length = array.length();
		if (length == 0)
			return diseases;
		
		diseases = new Disease[length];
		for (int i = 0; i < length; i++) {
			JSONObject json = array.getJSONObject(i);
			diseases[i] = buildDisease(json);
		}
		return diseases;
	}
	
	public static Disease buildDisease(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease disease = new Disease();
		String id = json.getString("id");
		if (!TextUtils.isEmpty(id))
		disease.setId(id);
		
		// Names come from childrenDiseaseName, unlike the adult parser's key.
		String name = json.getString("childrenDiseaseName");
		if (!TextUtils.isEmpty(name))
		disease.setName(name);
		
		return disease;
	}
	
	public static Disease getDiseaseDetail(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease disease = new Disease();
		
		String id = json.getString("id");
		if (!TextUtils.isEmpty(id))
		disease.setId(id);
		
		// The detail record additionally requires viewFlag, vipFlag, collectionFlag,
		// diseaseDescribe, foodTherapy and commonsenseFilename; empty values are skipped.
		String viewFlag = json.getString("viewFlag");
		if (!TextUtils.isEmpty(viewFlag))
		disease.setViewFlag(viewFlag);
		
		String vipFlag = json.getString("vipFlag");
		if (!TextUtils.isEmpty(vipFlag))
		disease.setVipFlag(vipFlag);
		
		String collectionFlag = json.getString("collectionFlag");
		if (!TextUtils.isEmpty(collectionFlag))
		disease.setCollectionFlag(collectionFlag);
		
		String name = json.getString("childrenDiseaseName");
		if (!TextUtils.isEmpty(name))
		disease.setName(name);
		
		String describe = json.getString("diseaseDescribe");
		if (!TextUtils.isEmpty(describe))
		disease.setDescribe(describe);
		
		String foodTherapy = json.getString("foodTherapy");
		if (!TextUtils.isEmpty(foodTherapy))
		disease.setFoodTherapy(foodTherapy);
		
		String commonsenseFilename = json.getString("commonsenseFilename");
		if (!TextUtils.isEmpty(commonsenseFilename))
		disease.setCommonsenseFilename(commonsenseFilename);
		
		// iphone5Filename alone is optional, read with optString so that a missing key leaves the
		// field unset.
		String iphone5Filename = json.optString("iphone5Filename");
		if (!TextUtils.isEmpty(iphone5Filename))
		disease.setIphone5Filename(iphone5Filename);
		
		// info is required. Its objects map one-to-one and in order to Method entries, and an
		// empty array leaves no methods set.
		JSONArray methodArray = json.getJSONArray("info");
		if ( methodArray== null)
			return disease;
		
		int length = methodArray.length();
		if (length == 0)
			return disease;
		
		Method[] methods = new Method[length];
		for ( int i = 0; i < length; i++) {
			JSONObject methodJson = methodArray.getJSONObject(i);
			methods[i] = MethodBuild.build(methodJson);
		}
		disease.setMethod(methods);
		
		return disease;
	}
}
