package com.calrenor.health.treatment.common.http;

import android.net.Uri;
import android.os.Handler;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.URLApi;
import com.google.gson.Gson;

public class VideoShareRunnable extends HttpRunnable{
	Handler handler;

	String mVideoPath;
	String imgPath;


	public VideoShareRunnable(Handler handler,String mVideoSource,String imagePath){

		this.handler = handler;
		this.mVideoPath = mVideoSource;
		this.imgPath = imagePath;

	}
	@Override
	public void run() {
		// The video and image paths are encoded and appended to the query.
		String	url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_SHARE_VIDEO_HTML + "?videoUrl=" + Uri.encode(mVideoPath)+"&picUrl=" + Uri.encode(imgPath);
		String json = DataAccess.doGetSync(url,null);
		HttpMessage msg = new Gson().fromJson(json,HttpMessage.class);
		// The response status becomes the message's what, and the raw JSON becomes its obj. With
		// no reply nothing is sent.
		if (msg != null) {
			handler.sendMessage(handler.obtainMessage(msg.getStatus(),json));
		}
	}
}
