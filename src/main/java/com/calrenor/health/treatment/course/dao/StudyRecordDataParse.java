/*
 * Reports that a logged-in user has studied a chapter of a course. studyRecord builds a GET URL
 * from the class id, the chapter id and the current user's id, and sends it through
 * DataAccess.doGet. On success it passes the server's status and message text to the caller's
 * handler. When no user is logged in the method returns without a request or a message.
 */
package com.calrenor.health.treatment.course.dao;

import android.content.Context;
import android.os.Handler;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 学习记录
 */
public class StudyRecordDataParse extends DataParse
{

    public StudyRecordDataParse(Context context)
    {
        super(context);
    }

    /**
     * @param classId 课程id
     * @param chapterId 课程章节id
     */
    public void studyRecord(final String classId, String chapterId, final Handler handler)
    {
        // 只有登录才进行学习记录
        if (BaseActivity.isLogin())
        {
            StringBuilder url = new StringBuilder();
            url.append(URLApi.VISIT_SERVE_URL).append(URLApi.VISIT_STUDY_RECORD_URL);
            url.append("?classId=").append(classId);
            url.append("&chapterId=").append(chapterId);
            // The user id is read from the shared Consts.user, and only after the login check
            // above.
            url.append("&userId=").append(Consts.user.getUser().getUserId());

            DataAccess.doGet(url.toString(), null, new RequestCallUtils()
            {
                @Override
                public void onSuccess(ResponseInfo<String> responseinfo)
                {
                    HttpMessage msg = StudyRecordDataParse.this.gson.fromJson(responseinfo.result, HttpMessage.class);
                    // Unlike CourseCommentRunnable, the payload here is only the message text
                    // rather than the raw JSON, and the handler is reached only from onSuccess.
                    handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg.getMessage()));
                }
            });
        }
    }

}
