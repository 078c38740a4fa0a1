/*
 * WebView subclass whose every constructor runs setSettings, so views inflated from XML and views
 * created in code go through the same setup step.
 */
package com.calrenor.health.treatment.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.calrenor.health.treatment.common.utils.MIUIUtils;

public class MallWebView extends WebView{

	
	@SuppressLint("NewApi")
	public MallWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSettings(this);
	}

	@SuppressLint("NewApi")
	public MallWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSettings(this);
	}

	@SuppressLint("NewApi")
	public MallWebView(Context context) {
		super(context);
		setSettings(this);
	}
	
	  

	@SuppressLint("NewApi")
	private void setSettings(WebView webView){ 
		 webView.getSettings();   
		 if(!MIUIUtils.isMIUI()){
		 }
	}
}
