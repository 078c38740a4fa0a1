/*
 * A WebView that loads one of the app's bundled HTML tool pages from assets, chosen by a type
 * code. The constructor sets a single-column layout and turns off both scroll bars and their
 * overlays before any page is loaded.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calrenor.health.treatment.R;

public class HomeDetailStudyTools extends WebView {

	public HomeDetailStudyTools(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_tools, this);
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
	}
	/**
	 * 加载手法穴位
	 */
	public void setHtmlInfo(String type){
		// Integer.parseInt throws NumberFormatException for a non-numeric type; a value of 6 loads
		// the shouerzu page, and any other number loads the point page.
		if(6==Integer.parseInt(type)){
			this.loadUrl("file:///android_asset/tools_shouerzu.html");
		}else{
			this.loadUrl("file:///android_asset/tools_point.html");
		}
	}
	/**
	 * 按类型加载工具页面
	 */
	public void setHtmlInfo(int type){
		 // Types 1 to 6 each load one page; any other value loads nothing, and the view keeps its
		 // current content.
		 switch (type) {
		 case 1:
			 this.loadUrl("file:///android_asset/tools_massage.html");
			 break;
		 case 2:
			 this.loadUrl("file:///android_asset/tools_scrape.html");
			 break;
		 case 3:
			 this.loadUrl("file:///android_asset/tools_cup.html");
			 break;
		 case 4:
			 this.loadUrl("file:///android_asset/tools_moxi.html");
			 break;
		 case 5:
			 this.loadUrl("file:///android_asset/tools_armature.html");
			 break;
		 case 6:
			 this.loadUrl("file:///android_asset/tools_shouerzu.html");
			 break;
		 default:
			 break;
		 }
	}
}
