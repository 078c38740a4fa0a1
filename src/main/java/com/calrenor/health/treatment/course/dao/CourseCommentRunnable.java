/*
 * Fetches one page of a course's comments. run() builds a GET URL from the page, page size, course
 * id and type given to the constructor, and downloads the body with getJson. If a body came back,
 * it goes to the handler with the parsed status as the message code.
 */
package com.calrenor.health.treatment.course.dao;

import android.os.Handler;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.URLApi;

/**
 * 课程评论
 */
public class CourseCommentRunnable extends HttpRunnable
{

    private Handler handler;
    
    private int currentPage;// 当前页
    
    private int pageRecord;// 每页的记录数
    
    private String courseId;// 产品ID
    
    private String type;// 产品类型

    public CourseCommentRunnable(int currentPage, int pageRecord, String courseId, String type,
            Handler handler)
    {
        this.handler = handler;
        this.currentPage = currentPage;
        this.pageRecord = pageRecord;
        this.courseId = courseId;
        this.type = type;
    }

    @Override
    public void run()
    {
        StringBuilder url = new StringBuilder();
        // The base address and the comment-list path are joined first, then four query parameters
        // follow; a null courseId or type is appended as the text null.
        url.append(URLApi.VISIT_SERVE_URL).append(URLApi.VISIT_GET_COURSE_COMMENT_LIST_URL);
        url.append("?page=").append(currentPage);
        url.append("&pageRecord=").append(pageRecord);
        url.append("&courseId=").append(courseId);
        url.append("&type=").append(type);
        
        String json = getJson(url.toString());
        if (null != json)
        {
            HttpMessage httpMessage = gson.fromJson(json, HttpMessage.class);
            // The whole JSON string, not the parsed HttpMessage, is the payload, so the receiver
            // must parse it again into its own type; when getJson returns null nothing is sent at
            // all.
            handler.sendMessage(handler.obtainMessage(httpMessage.getStatus(), json));
        }
    }

}
