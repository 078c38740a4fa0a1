package com.calrenor.health.treatment.course.entity;

import java.util.ArrayList;

/**
 * One page of course comments.
 */
public class CourseComment extends com.calrenor.health.treatment.common.entity.HttpMessage {
	private ArrayList<CommentInfo> data;
	private com.calrenor.health.treatment.common.entity.Bean bean;

	public ArrayList<CommentInfo> getData() {
		return data;
	}

	public com.calrenor.health.treatment.common.entity.Bean getBean() {
		return bean;
	}

	public static class CommentInfo {
		private com.calrenor.health.treatment.common.entity.User user;
		private Comment comment;

		public com.calrenor.health.treatment.common.entity.User getUser() {
			return user;
		}

		public Comment getComment() {
			return comment;
		}
	}

	public static class Comment {
		private String content;
		private String createTime;

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}
	}
}
