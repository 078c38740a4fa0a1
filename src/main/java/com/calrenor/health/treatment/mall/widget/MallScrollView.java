/*
 * ScrollView that keeps intercepting a drag only while the drag moves at least as far vertically
 * as horizontally, so sideways swipes can reach child views.
 */
package com.calrenor.health.treatment.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MallScrollView extends ScrollView {
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    View.OnTouchListener mGestureListener;
    private boolean   canScroll = true;
	public MallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		if(ev.getAction() == MotionEvent.ACTION_UP){
			// An ACTION_UP seen here clears the lock, so the next gesture is judged afresh.
			canScroll =true;
		}
		// Because of &&, the detector sees the event only when the ScrollView itself wants to
		// intercept.
		return super.onInterceptTouchEvent(ev)&&mGestureDetector.onTouchEvent(ev);
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
           // Once a sideways step sets canScroll to false, this guard skips later steps. For
           // example, dx 10 and dy 4 lock it until the reset.
           if(canScroll){
        	   if(Math.abs(distanceY) >= Math.abs(distanceX)){
        		   canScroll = true;
        	   }else {
        		   canScroll = false;
        	   }
           }
           return canScroll; 
        }
    }
}
