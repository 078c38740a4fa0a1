/*
 * Parses study-method groups from JSON. getStudyMethod maps each element to a StudyMethod with an
 * integer id, a skill type and an optional array of Study items. Each Study carries a name, an
 * image name and a video name. Both builders are private, so getStudyMethod is the only entry
 * point.
 */
package com.calrenor.health.treatment.common.api.impl;

import com.calrenor.health.treatment.common.entity.Study;
import com.calrenor.health.treatment.common.entity.StudyMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyMethodFunctions {

	public static StudyMethod[] getStudyMethod(JSONArray jsonArray) throws JSONException {
		StudyMethod[] sm = null;
		if (null != jsonArray) {
			int length = jsonArray.length();
			if (0 != length) {
				sm = new StudyMethod[length];
				for (int i = 0; i < length; i++) {
					// Null or empty input returns null rather than an empty array.
					sm[i] = StudyMethodFunctions.buildStudyMetod(jsonArray.getJSONObject(i));
				}
			}
		}
		return sm;
	}

	private static StudyMethod buildStudyMetod(JSONObject jsonObject) throws JSONException {
		StudyMethod sm = null;
		if (null == jsonObject) {

		} else {
			sm = new StudyMethod();
			// getInt throws JSONException if "id" is missing or cannot be read as a number.
			sm.setId(jsonObject.getInt("id"));
			sm.setSkillType(jsonObject.getString("skillType"));
			// optJSONArray makes "data" optional. A missing or empty array leaves setStudy
			// uncalled.
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (null != jsonArray) {
				int length = jsonArray.length();
				if (0 != length) {
					Study[] study = new Study[length];
					for (int i = 0; i < length; i++) {
						study[i] = StudyMethodFunctions.build(jsonArray.getJSONObject(i));
					}
					sm.setStudy(study);
				}
			}
		}
		return sm;
	}

	private static Study build(JSONObject jsonObject) throws JSONException {
		Study study = null;
		if (null == jsonObject) {

		} else {
			study = new Study();
			// All three keys are required; any missing one throws and aborts the whole
			// getStudyMethod call.
			study.setName(jsonObject.getString("name"));
			study.setImageName(jsonObject.getString("imageName"));
			study.setVideoName(jsonObject.getString("videoName"));
		}
		return study;
	}
}
