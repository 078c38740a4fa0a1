/*
 * Lays out a horizontal row of identical star images whose count, size and side margins come from
 * XML attributes or from setStar_num. Each call to addStar clears the row and rebuilds it with
 * fresh ImageViews, so the row shows the count last passed in.
 */
package com.calrenor.health.treatment.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calrenor.health.treatment.R;

public class ZytStarView extends LinearLayout {

    private Context mContext;
    private int star_num = 1;
    private int star_marginLeft = 0;
    private int star_marginRight = 0;
    private int star_width = 0;

    /**
     * Truncates the rating to an int and clamps it to 1..5 before rebuilding: 3.7 shows 3 stars, 0
     * or a negative value shows 1, and 8 shows 5.
     */
    public void setStar_num(float star_num) {
        this.star_num = (int)star_num;
        if(this.star_num<=0){
            this.star_num = 1;
        }else if(this.star_num>5){
            this.star_num = 5;
        }
        addStar(this.star_num);
    }

    private int star_height = 0;

    public ZytStarView(Context context) {
        // This constructor reads no attributes and adds no stars, so sizes stay 0 until setAttr
        // runs and nothing shows until a star count is set.
        super(context);
        mContext = context;

    }

    public ZytStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setAttr(attrs);
        // The count read from XML is not clamped; a missing star_number attribute yields 0 and an
        // empty row.
        addStar(star_num);
    }

    public ZytStarView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        mContext = context;
        setAttr(attrs);
        addStar(star_num);
    }

    public void setAttr(AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ZytStarView);
        star_num = typedArray.getInt(R.styleable.ZytStarView_star_number, 0);
        star_marginLeft = typedArray.getDimensionPixelSize(R.styleable.ZytStarView_star_marginLeft, 0);
        star_marginRight = typedArray.getDimensionPixelSize(R.styleable.ZytStarView_star_marginRight, 0);
        // Star size falls back to 10 pixels per side when the attributes are absent.
        star_width = typedArray.getDimensionPixelSize(R.styleable.ZytStarView_star_width, 10);
        star_height = typedArray.getDimensionPixelSize(R.styleable.ZytStarView_star_height, 10);
        typedArray.recycle();
    }

    public void addStar(int num){
        setOrientation(HORIZONTAL);
        // Clearing first makes repeated calls replace the stars instead of appending to them.
        removeAllViews();
        for(int i=0;i<num;i++){
            ImageView imageView = new ImageView(mContext);
            LayoutParams  lp = new LayoutParams(star_width,star_height);
            // Width and height are carried into margin-aware params so the left and right margins
            // can be set on each star.
            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(lp);
            marginLayoutParams.leftMargin =  star_marginLeft;
            marginLayoutParams.rightMargin =  star_marginRight;
            imageView.setLayoutParams(marginLayoutParams);
            imageView.setBackgroundResource(R.drawable.ic_answer_star);
            this.addView(imageView);
        }
        invalidate();
    }

}
