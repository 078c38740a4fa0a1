/*
 * Fills a two-section layout from a Disease: one image, then an introduction text and a second
 * text, each under its own title. Callers choose an overload. The typed one hides the first
 * section when the description is empty and picks its title by type. The other overload always
 * uses the disease-introduction and food-therapy titles and never touches visibility.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.asycImage.ImageLoader;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.utils.Utils;

public class HomeDetailStudyCommon extends RelativeLayout {
	private TextView tvTitleTop,tvTitleDown;
	private ImageView img_common ;
	private TextView tvDisIntroduce,tvFood;
	
	public HomeDetailStudyCommon(Context context){
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_common, this);
		init();
	}
	
	private void init(){
		img_common=(ImageView) findViewById(R.id.iv_common_Img); 
		tvDisIntroduce=(TextView) findViewById(R.id.tv_disease_introduce);
		tvFood=(TextView) findViewById(R.id.tv_disease_food);
		tvTitleDown=(TextView) findViewById(R.id.tv_common_foodTherapy);
		tvTitleTop=(TextView) findViewById(R.id.tv_common_introduce);
	}
	
	public void dataInfo(int type,Context context,Disease dis,ImageLoader mImageLoad){
		// With a null dis, only the titles below change; the image and both texts keep whatever
		// they showed before.
		if(dis!=null){
			mImageLoad.addTask(  dis.getCommonsenseFilename(),img_common);
			
			// An empty description hides both the first text and its title; a later call with a
			// description shows them again.
			if(Utils.checkStringIsNull(dis.getDescribe())){
				tvDisIntroduce.setVisibility(View.GONE);
				tvTitleTop.setVisibility(View.GONE);
			}else{
				tvDisIntroduce.setVisibility(View.VISIBLE);
				tvTitleTop.setVisibility(View.VISIBLE);
			}
			// The leading spaces indent the first line of each paragraph.
			tvDisIntroduce.setText("      "+dis.getDescribe());
			tvFood.setText("       "+dis.getFoodTherapy());
		}
		// Type 6 gets the fansequDescribe title, and every other type gets pointDescribe.
		if(6==type){
			tvTitleTop.setText(context.getString(R.string.fansequDescribe));
		}else{
			tvTitleTop.setText(context.getString(R.string.pointDescribe));
		}
		tvTitleDown.setText(context.getString(R.string.effectCure));
	}
	
	/**
	 * Visibility is never set here, so sections hidden by an earlier typed call stay hidden.
	 */
	public void dataInfo(Context context,Disease dis,ImageLoader mImageLoad){
		if(dis!=null){
			mImageLoad.addTask(  dis.getCommonsenseFilename(),img_common);
			tvDisIntroduce.setText("      "+dis.getDescribe());
			tvFood.setText("       "+dis.getFoodTherapy());
		}
		
		tvTitleTop.setText(context.getString(R.string.disease_introduce));
		tvTitleDown.setText(context.getString(R.string.foodTherapy));
	}
}
