/*
 * Reply holder for one page of comments. data lists each comment paired with its author's user
 * record, and bean holds the shared Bean record sent with the page.
 */
package com.calrenor.health.treatment.course.entity;

import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.entity.User;

import java.util.ArrayList;

/**
 * One page of course comments.
 */
public class CourseComment extends HttpMessage {
	private ArrayList<CommentInfo> data;
	private Bean bean;

	public ArrayList<CommentInfo> getData() {
		return data;
	}

	public Bean getBean() {
		return bean;
	}

	/**
	 * One list entry: the author plus the comment text and its creation-time string.
	 */
	public static class CommentInfo {
		private User user;
		private Comment comment;

		public User getUser() {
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
