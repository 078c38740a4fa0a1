/*
 * Maps server JSON for adult body positions and their points onto Office and Disease entities,
 * reusing those types for a position and its points. getAdultPosition walks the array, and
 * buildParts passes each position's positionName and adultPoint list through buildPoint into
 * id-and-name entries. getAdultPositionDetail builds a full point record, with its info methods
 * built by MethodBuild.build. Keys read with getString are required and throw JSONException when
 * missing.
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

/**
 *
 * @项目名称: GoldHealthTreatment
 * @包名: com.calrenor.health.treatment.common.api.impl
 * @描述: 成人位置类
 */
public class AdultPositionFunctions {
	
	public static Office[] getAdultPosition(JSONArray array) throws JSONException {
		// Null or empty input returns null instead of an empty array.
		Office[] parts = null;
		if (array == null)
			return parts;
		
		int length = array.length();
		if ( length == 0 )
			return parts;
		
		parts = new Office[length];
		for (int i = 0; i < length; i++) {
			JSONObject json = array.getJSONObject(i);
			parts[i] = buildParts(json);
		}
		return parts;
	}
	
	public static Office buildParts(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Office parts = new Office();
		
		// Unlike the office parser, positionName is required here, and getString throws when it is
		// absent.
		parts.setName(json.getString("positionName"));
		
		// adultPoint is required too; an empty list returns the Office with its name but no point
		// list set.
		JSONArray array = json.getJSONArray("adultPoint");
		if (array == null)
			return parts;
			
		int length = array.length();
			
		if (length == 0)
			return parts;
			
		ArrayList<Disease> pos = new ArrayList<Disease>();
		for (int i = 0; i < length; i++) {
			Disease po = buildPoint(array.getJSONObject(i));
			pos.add(po);
		}
			
		parts.setDis(pos);
		return parts;
	}
	
	public static Disease buildPoint(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease point = new Disease();
		String adultPointId = json.getString("id");
		if (!TextUtils.isEmpty(adultPointId))
		point.setId(adultPointId);
		
		String adultPointName = json.getString("adultPointName");
		if (!TextUtils.isEmpty(adultPointName))
		point.setName(adultPointName);
		
		return point;
	}
	
	/**
	 * Point detail fields land in the shared Disease properties: effectCure goes into
	 * setFoodTherapy and pointLocation into setPointLocation. acupointImage, cureVideo,
	 * cureDescribe and cureFilename map to setters of matching names.
	 */
	public static Disease getAdultPositionDetail(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease point = new Disease();
		String adultPointId = json.getString("id");
		// Empty strings are skipped, so each setter is called only for non-empty values.
		if (!TextUtils.isEmpty(adultPointId))
		point.setId(adultPointId);
		
		String adultPointName = json.getString("adultPointName");
		if (!TextUtils.isEmpty(adultPointName))
		point.setName(adultPointName);
		
		String pointDescribe = json.getString("pointDescribe");
		if (!TextUtils.isEmpty(pointDescribe))
		point.setDescribe(pointDescribe);
		
		String collectionFlag = json.getString("collectionFlag");
		if (!TextUtils.isEmpty(collectionFlag))
		point.setCollectionFlag(collectionFlag);
		
		String viewFlag = json.getString("viewFlag");
		if (!TextUtils.isEmpty(viewFlag))
		point.setViewFlag(viewFlag);
		
		String vipFlag = json.getString("vipFlag");
		if (!TextUtils.isEmpty(vipFlag))
		point.setVipFlag(vipFlag);
		
		String effectCure = json.getString("effectCure");
		if (!TextUtils.isEmpty(effectCure))
		point.setFoodTherapy(effectCure);
		
		String pointLocation = json.getString("pointLocation");
		if (!TextUtils.isEmpty(pointLocation))
		point.setPointLocation(pointLocation);
		
		String commonsenseFilename = json.getString("commonsenseFilename");
		if (!TextUtils.isEmpty(commonsenseFilename))
		point.setCommonsenseFilename(commonsenseFilename);
		
		String acupointImage = json.getString("acupointImage");
		if (!TextUtils.isEmpty(acupointImage))
		point.setAcupointImage(acupointImage);
		
		String cureVideo = json.getString("cureVideo");
		if (!TextUtils.isEmpty(cureVideo))
		point.setCureVideo(cureVideo);
		
		String cureDescribe = json.getString("cureDescribe");
		if (!TextUtils.isEmpty(cureDescribe))
		point.setCureDescribe(cureDescribe);
		
		String cureFilename = json.getString("cureFilename");
		if (!TextUtils.isEmpty(cureFilename))
		point.setCureFilename(cureFilename);
		
		// iphone5Filename is the one optional key: optString yields an empty string when it is
		// missing, and that empty value is not stored.
		String iphone5Filename = json.optString("iphone5Filename");
		if (!TextUtils.isEmpty(iphone5Filename))
		point.setIphone5Filename(iphone5Filename);
		
		// The info key is required. Each of its objects becomes one Method in order, so two
		// objects give a two-element array, and an empty array leaves the method field unset.
		JSONArray methodArray = json.getJSONArray("info");
		if ( methodArray== null)
			return point;
		
		int length = methodArray.length();
		if (length == 0)
			return point;
		
		Method[] methods = new Method[length];
		for ( int i = 0; i < length; i++) {
			JSONObject methodJson = methodArray.getJSONObject(i);
			methods[i] = MethodBuild.build(methodJson);
		}
		point.setMethod(methods);
		
		return point;
	}
}
