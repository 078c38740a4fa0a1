/*
 * Maps server JSON for adult diseases onto Office and Disease entities. getAdutDisease walks an
 * array of offices, and buildOffice collects each office's adult list through buildDisease into
 * short id-and-name entries. getDiseasees and getDisease build full detail records, handing each
 * element of their info arrays to MethodBuild.build. Required keys are read with getString, which
 * throws JSONException when a key is missing, so one malformed object aborts the whole parse.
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
 * @描述: 成人疾病API方法
 */
public class AdultDiseaseFunctions {
	
	public static Office[] getAdutDisease(JSONArray array) throws JSONException {
		
		Office[] offices = null;
		// Null input and an empty array both return null, not an empty array.
		if (array == null)
			return offices;
		
		int length = array.length();
		if (length == 0)
			return offices;
		
		offices = new Office[length];
		for (int i = 0; i < length; i++) {
			JSONObject json = array.getJSONObject(i);
			offices[i] = buildOffice(json);
		}
		return offices;
	}
	
	public static Office buildOffice(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Office office = new Office();
		// The name is set only when the key text occurs in the serialized object; the index can't
		// be 0 because that text starts with a brace.
		if (json.toString().indexOf("officeName") > 0)
		office.setName(json.getString("officeName"));
		
		// The adult key is required, since getJSONArray throws JSONException when it is missing;
		// an empty array leaves the office without a disease list.
		JSONArray array = json.getJSONArray("adult");
		if (array == null)
			return office;
			
		int length = array.length();
			
		if (length == 0)
			return office;
			
		ArrayList<Disease> diss = new ArrayList<Disease>();
		for (int i = 0; i < length; i++) {
			Disease dis = buildDisease(array.getJSONObject(i));
			diss.add(dis);
		}
			
		office.setDis(diss);
		return office;
	}
	
	public static Disease buildDisease(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease disease = new Disease();
		String id = json.getString("id");
		// Empty values are skipped, leaving that setter uncalled.
		if (!TextUtils.isEmpty(id))
		disease.setId(id);
		
		String name = json.getString("adultDiseaseName");
		if (!TextUtils.isEmpty(name))
		disease.setName(name);
		
		return disease;
	}
	
	/**
	 * Unlike buildDisease, this detail reader also requires viewFlag, vipFlag, diseaseDescribe,
	 * foodTherapy, collectionFlag, commonsenseFilename and info.
	 */
	public static Disease getDiseasees(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease dis = new Disease();
		
		String id = json.getString("id");
		if (!TextUtils.isEmpty(id))
		dis.setId(id);
		
		String viewFlag = json.getString("viewFlag");
		if (!TextUtils.isEmpty(viewFlag))
		dis.setViewFlag(viewFlag);
		
		String vipFlag = json.getString("vipFlag");
		if (!TextUtils.isEmpty(vipFlag))
		dis.setVipFlag(vipFlag);
		
		String DiseaseName = json.getString("adultDiseaseName");
		if (!TextUtils.isEmpty(DiseaseName))
		dis.setName(DiseaseName);
		
		String diseaseDescribe = json.getString("diseaseDescribe");
		if (!TextUtils.isEmpty(diseaseDescribe))
		dis.setDescribe(diseaseDescribe);
		
		String foodTherapy = json.getString("foodTherapy");
		if (!TextUtils.isEmpty(foodTherapy))
		dis.setFoodTherapy(foodTherapy);
		
		String collectionFlag = json.getString("collectionFlag");
		if (!TextUtils.isEmpty(collectionFlag))
		dis.setCollectionFlag(collectionFlag);
		
		String commonsenseFilename = json.getString("commonsenseFilename");
		if (!TextUtils.isEmpty(commonsenseFilename))
		dis.setCommonsenseFilename(commonsenseFilename);
		
		// Each info element becomes one Method in the same order, so three info objects give a
		// three-element array.
		JSONArray methodArray = json.getJSONArray("info");
		if ( methodArray== null)
			return dis;
		
		int length = methodArray.length();
		if (length == 0)
			return dis;
		
		Method[] methods = new Method[length];
		for ( int i = 0; i < length; i++) {
			JSONObject methodJson = methodArray.getJSONObject(i);
			methods[i] = MethodBuild.build(methodJson);
		}
		dis.setMethod(methods);
		
		return dis;
	}
	
	/**
	 * Reads a reflecting region record into a Disease. functionsCure is stored through
	 * setFoodTherapy, reflectingRegionPosition through setPointLocation, reflectingRegionDigest
	 * through setCureDescribe and positionImageFilename through setAcupointImage, so readers find
	 * these values in those Disease properties.
	 */
	public static Disease getDisease(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		
		Disease dis = new Disease();
		
		String id = json.getString("id");
		if (!TextUtils.isEmpty(id))
		dis.setId(id);
		
		String name = json.getString("reflectingRegionName");
		if (!TextUtils.isEmpty(name))
		dis.setName(name);
		
		// The introduction is optional: it is read only when its key text appears in the
		// serialized object, so records without it parse without an exception.
		if (json.toString().indexOf("reflectingRegionIntroduction")>0) {
			String describe = json.getString("reflectingRegionIntroduction");
			if (!TextUtils.isEmpty(describe))
			dis.setDescribe(describe);
		}
		
		String viewFlag = json.getString("viewFlag");
		if (!TextUtils.isEmpty(viewFlag))
		dis.setViewFlag(viewFlag);
		
		String vipFlag = json.getString("vipFlag");
		if (!TextUtils.isEmpty(vipFlag))
		dis.setVipFlag(vipFlag);
		
		String collectionFlag = json.getString("collectionFlag");
		if (!TextUtils.isEmpty(collectionFlag))
		dis.setCollectionFlag(collectionFlag);
		
		String effectCure = json.getString("functionsCure");
		if (!TextUtils.isEmpty(effectCure))
		dis.setFoodTherapy(effectCure);
		
		String RegionPosition = json.getString("reflectingRegionPosition");
		if (!TextUtils.isEmpty(RegionPosition))
		dis.setPointLocation(RegionPosition);
		
		String commonsenseFilename = json.getString("commonsenseFilename");
		if (!TextUtils.isEmpty(commonsenseFilename))
		dis.setCommonsenseFilename(commonsenseFilename);
		
		String acupointImage = json.getString("positionImageFilename");
		if (!TextUtils.isEmpty(acupointImage))
		dis.setAcupointImage(acupointImage);
		
		String cureVideo = json.getString("cureVideoFilename");
		if (!TextUtils.isEmpty(cureVideo))
		dis.setCureVideo(cureVideo);
		
		String cureDescribe = json.getString("reflectingRegionDigest");
		if (!TextUtils.isEmpty(cureDescribe))
		dis.setCureDescribe(cureDescribe);
		
		String cureFilename = json.getString("cureFilename");
		if (!TextUtils.isEmpty(cureFilename))
		dis.setCureFilename(cureFilename);
		
		// optString makes thumbnailFilename optional, because a missing key gives an empty string
		// that the check skips; the value is stored through setIphone5Filename.
		String iphone5Filename = json.optString("thumbnailFilename");
		if (!TextUtils.isEmpty(iphone5Filename))
		dis.setIphone5Filename(iphone5Filename);
		
		JSONArray methodArray = json.getJSONArray("info");
		if ( methodArray== null)
			return dis;
		
		int length = methodArray.length();
		if (length == 0)
			return dis;
		
		Method[] methods = new Method[length];
		for ( int i = 0; i < length; i++) {
			JSONObject methodJson = methodArray.getJSONObject(i);
			methods[i] = MethodBuild.build(methodJson);
		}
		dis.setMethod(methods);
		
		return dis;
	}

}
