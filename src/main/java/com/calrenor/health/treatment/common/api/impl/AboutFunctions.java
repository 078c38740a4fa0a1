/*
 * Turns a JSON array of objects into About entries, each taking its aboutId and content strings.
 */
package com.calrenor.health.treatment.common.api.impl;

import com.calrenor.health.treatment.common.entity.About;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFunctions {

	public static About[] getAbout(JSONArray jsonArr) throws JSONException {
		About abouts[] = null;
		int length = 0;
		// A null or empty array yields null rather than an empty array, so callers must check for
		// null. A missing key makes getString throw JSONException.
		if (jsonArr == null || (length = jsonArr.length()) == 0)
			return abouts;
		
		abouts = new About[length];
		for (int i = 0; i < length; i++)
			abouts[i] = builder(jsonArr.getJSONObject(i));
		
		return abouts;
	}
	
	private static About builder(JSONObject jsonObj) throws JSONException {
		if (jsonObj == null)
			return null;
		
		About about = new About();
		about.setAboutId(jsonObj.getString("aboutId"));
		about.setContent(jsonObj.getString("content"));

		return about;
	}
}
