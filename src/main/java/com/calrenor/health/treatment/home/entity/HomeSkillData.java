/*
 * The skill page response, nested three levels deep. It holds a list of beans, each naming a
 * section key and listing DataBean items with id, name, image URL, video URL and a VIP-video
 * marker, all with getters only.
 */
package com.calrenor.health.treatment.home.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.util.List;

/**
 * The skill classification page, one bean per section key.
 */
public class HomeSkillData extends HttpMessage {
	private List<HomeSkillDataBean> data;

	public List<HomeSkillDataBean> getData() {
		return data;
	}

	public static class HomeSkillDataBean {
		private String key;
		private List<DataBean> data;

		public String getKey() {
			return key;
		}

		public List<DataBean> getData() {
			return data;
		}

		public static class DataBean {
			private String id;
			private String name;
			private String imageUrl;
			private String videoUrl;
			/**
			 * Kept as a string, so callers compare its text rather than a boolean.
			 */
			private String isVipVideo;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getImageUrl() {
				return imageUrl;
			}

			public String getVideoUrl() {
				return videoUrl;
			}

			public String getIsVipVideo() {
				return isVipVideo;
			}
		}
	}
}
