/*
 * Turns a JSON array of suggestion records into Suggestion objects, each carrying its reply
 * records. buildSuggestion walks the array and hands each element to build, which copies five
 * string fields and then calls buildBackSuggestion for each element of the record's optionFeed
 * array. Fields whose value is empty are left unset on the object. A JSONException at any level,
 * such as a missing key, aborts the whole conversion and reaches the caller.
 */
package com.calrenor.health.treatment.common.api.impl;

import android.text.TextUtils;

import com.calrenor.health.treatment.common.entity.Suggestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionFunctions {
	/**
	 * 构建建议数组
	 * */
	public static Suggestion[] buildSuggestion(JSONArray jsonArray)
			throws JSONException {
		// A null input and an empty array both yield null rather than an empty array, so callers
		// must null-check; for example [] gives null, while a two-element array gives a length-2
		// array.
		if (jsonArray == null) {
			return null;
		}
		int length = jsonArray.length();
		Suggestion[] suggestions = null;
		if (0 != length) {
			suggestions = new Suggestion[length];
			for (int i = 0; i < length; i++) {
				suggestions[i] = build(jsonArray.getJSONObject(i));
			}
		}
		return suggestions;
	}

	/**
	 * 得到建议和回复建议
	 * 
	 * @throws JSONException
	 */
	private static Suggestion build(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		Suggestion suggestion = new Suggestion();
		String str = jsonObject.getString("opinionId");// 建议的id
		if (!TextUtils.isEmpty(str)) {
			suggestion.setId(str);
		}
		str = jsonObject.getString("type");// 建议的类型
		if (!TextUtils.isEmpty(str)) {
			suggestion.setType(str);
		}
		str = jsonObject.getString("content");// 建议的内容
		if (!TextUtils.isEmpty(str)) {
			// Only the text before the first "--" is kept: "Too slow--extra" becomes "Too slow",
			// and a value starting with "--" gives an empty content string. The limit of -1 keeps
			// trailing empty parts, so conts[0] always exists.
			String[] conts = str.split("--", -1);
			suggestion.setContent(conts[0]);// 建议的内容
		}
		str = jsonObject.getString("commitTime"); // 得到建议的日期
		if (!TextUtils.isEmpty(str)) {
			suggestion.setDate(str);
		}
		str = jsonObject.getString("device_id");
		if (!TextUtils.isEmpty(str)) {
			suggestion.setDevice_id(str);
		}
		JSONArray backJaArray = jsonObject.getJSONArray("optionFeed");

		if (null != backJaArray) {
			int len = backJaArray.length();
			// An empty optionFeed array leaves the reply array unset rather than setting an empty
			// one.
			if (0 != len) {
				BackSuggestion[] backperos = new BackSuggestion[len];
				for (int i = 0; i < len; i++) {
					backperos[i] = buildBackSuggestion(backJaArray
							.getJSONObject(i));
				}
				suggestion.setBackSuggestion(backperos);
			}
		}
		return suggestion;
	}

	/**
	 * 得到回复建议
	 * 
	 * @throws JSONException
	 * */

	private static BackSuggestion buildBackSuggestion(
			JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		BackSuggestion adpero = new BackSuggestion();
		/**
		 * 回复建议的内容
		 * */
		String  str =	jsonObject.getString("feedbackContent");
		if(!TextUtils.isEmpty(str)){
			adpero.setBackContent(str);
		}
		/**
		 * 回复建议的时间
		 * */
		str = jsonObject.getString("feedbackTime");
		if (!TextUtils.isEmpty(str)) {
			adpero.setBackTime(str);
		}
		return adpero;
	}
}
