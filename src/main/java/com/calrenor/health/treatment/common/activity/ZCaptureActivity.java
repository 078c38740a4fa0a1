/*
 * Handles the text decoded from a scanned code. Text containing the local video path marker is
 * rewritten into a network video address and opened in the video player activity. Any other text
 * is opened as a web address through an ACTION_VIEW intent, and the scan screen finishes after
 * either hand-off. The resume and pause overrides keep the analytics session in step with the
 * activity's lifecycle.
 */
package com.calrenor.health.treatment.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.result.ResultHandler;
import com.umeng.analytics.MobclickAgent;

public class ZCaptureActivity extends CaptureActivity {

	@Override
	public void handleDecodeInternally(Result rawResult,ResultHandler resultHandler, Bitmap barcode) {
		String result = rawResult.getText();
		if(result!=null){
			
			if(isVedioPath(result)){
				String vedioPath = conversVedioPath(result);
				intentVedioActivity(vedioPath);
				finish();
				
			}else{
				String resultURL =null;
				
				try {
					if (result.startsWith("http://") || result.startsWith("https://"))
						resultURL = result;
					else
						resultURL = "http://" + result;
					
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(resultURL));
					startActivity(intent);
					finish();
	            }catch (Exception e) {
					// Reached when starting the intent throws, for instance when no app handles
					// the address; the user sees a toast and the screen still closes.
					Toast.makeText(this, R.string.browew_error_msg, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/**
	 * Description: 调转地方视频播放界面
	 * @param paths
	 */
	private void intentVedioActivity(String paths) {
		intentVedioActivity(paths,null);
	}
	
	
	/**
	 * Description: 跳转在线视频播放界面
	 * @param paths
	 * @param actionId
	 */
	private void intentVedioActivity(String paths,String actionId) {
		Intent intent = new Intent(this, BaiduVideoViewPlayingActivity.class);
		intent.putExtra("content", "二维码扫描视频，跟多精彩！");
		intent.putExtra(Consts.ShareType.class.getName(), Consts.ShareType.HOME.getValue());
		intent.setData(Uri.parse(paths));
		startActivity(intent);
	}
	
	
	/**
	 * Description: 判断地址是否为地方视频
	 * @param paths
	 * @return
	 */
	private boolean isVedioPath(String paths){
		boolean bool = false;
		if(paths!=null&&paths.contains(Consts.PARTOFLOCALVIDEOPATH)){
			bool = true;
		}
		return bool;
	}
	
	
	/**
	 * Description: 转换成网络的Vedio路径
	 * @param paths
	 * @return
	 */
	private String conversVedioPath(String paths) {
		String name1 = truncateUrlPage(paths);
		String name;
		// Paths containing /skill/ get a skill/ segment between PARTOFREAlVIDEOPATH and the
		// extracted name, and VIDEO_A is appended in both cases.
		if (paths.contains("/skill/")) {
			name = Consts.PARTOFREAlVIDEOPATH + "skill/" + name1 + Consts.VIDEO_A;
		} else {
			name = Consts.PARTOFREAlVIDEOPATH + name1 + Consts.VIDEO_A;
		}
		return name;
	}
	
	
	/**
	 * Returns the value of the first query parameter in lowercase. For a?id=AB12, the split on ?
	 * gives id=ab12 and the split on = gives ab12; with no query, or no = in it, the result is
	 * null.
	 */
	private  String truncateUrlPage(String strURL) { 
		 strURL=strURL.trim().toLowerCase(); 
		 String strAllParam=null; 
		 String[] arrSplit=null; 
		 arrSplit=strURL.split("[?]"); 
		
		 if(strURL.length()>1){ 
		   if(arrSplit.length>1)if(arrSplit[1]!=null&&arrSplit[1].split("=").length>1)strAllParam=arrSplit[1].split("=")[1];
		 } 
		 return strAllParam; 
		} 

}
