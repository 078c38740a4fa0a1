/*
 * The home page response: a list of sections, each with a key, title, description and a list of
 * string maps, plus two VIP description texts.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * The home page sections and the two VIP descriptions.
 */
public class HomePageData extends HttpMessage {
	private List<HomePageDataBean> data;
	private String xueyizhaoDesc;
	private String shangchengDesc;

	public List<HomePageDataBean> getData() {
		return data;
	}

	public String getXueyizhaoDesc() {
		return xueyizhaoDesc;
	}

	public String getShangchengDesc() {
		return shangchengDesc;
	}

	public static class HomePageDataBean {
		private String key;
		private String title;
		private String desc;
		/**
		 * Each item stays a Gson LinkedTreeMap of string keys to string values, so items of any
		 * shape are read by key rather than through a typed class.
		 */
		private List<LinkedTreeMap<String, String>> data;

		public String getKey() {
			return key;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}

		public List<LinkedTreeMap<String, String>> getData() {
			return data;
		}
	}
}
