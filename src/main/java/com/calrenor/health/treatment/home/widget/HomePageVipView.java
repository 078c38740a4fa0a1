/*
 * Home-page block that inflates the VIP layout onto a white background and opens
 * MemberDetailsActivity, with no extras, when its clickable child is tapped. Both constructors
 * inflate before calling init, so init can look up that child.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity;

public class HomePageVipView extends MyLinearLayout {
    public HomePageVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_page_vip, this);
        init();
    }

    public HomePageVipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_home_page_vip, this);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.id_view_home_page_vip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setIntent(context, MemberDetailsActivity.class, null);
            }
        });
    }
}
