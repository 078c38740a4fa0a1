/*
 * Fills this layout with one of several tool layouts, chosen by a numeric code and inflated into
 * this layout as a child. Each call appends another inflated layout after whatever is already
 * there. Inflation uses the context field held by the parent class.
 */
package com.calrenor.health.treatment.common.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;

public class ShouerzuLinearLayout extends MyLinearLayout {
    
    public ShouerzuLinearLayout(Context context) {
        super(context);
    }
    
    /**
     * The string is parsed as a whole number, so a non-numeric value throws NumberFormatException.
     * A value of 6 gives the shouerzu layout and every other number gives the point layout.
     */
    public void setHtmlInfo(String type) {
        if (6 == Integer.parseInt(type)) {
            LayoutInflater.from(context).inflate(R.layout.tools_shouerzu, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.tools_point, this);
        }
    }
    
    /**
     * Codes 1 to 6 each pick one layout; any other value inflates nothing.
     */
    public void setHtmlInfo(int info) {
        switch (info) {
            case 1:
                LayoutInflater.from(context).inflate(R.layout.tools_massage, this);
                break;
            case 2:
                LayoutInflater.from(context).inflate(R.layout.tools_scrape, this);
                break;
            case 3:
                LayoutInflater.from(context).inflate(R.layout.tools_cup, this);
                break;
            case 4:
                LayoutInflater.from(context).inflate(R.layout.tools_moxi, this);
                break;
            case 5:
                LayoutInflater.from(context).inflate(R.layout.tools_armature, this);
                break;
            case 6:
                LayoutInflater.from(context).inflate(R.layout.tools_shouerzu, this);
                break;
        }
    }
}
