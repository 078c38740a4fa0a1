/*
 * Static screen for the entry-level technique page: it sets the layout, writes a fixed title and
 * makes the back button finish the activity.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

/**
 * 入门手法
 *
 */
public class HomeStudyMethodActivity extends BaseActivity {

    private ImageButton ibtn_detail_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_study_method);
        init();
    }

    private void init() {
        ibtn_detail_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
        // The title is set here to a fixed string, replacing whatever the layout holds.
        TextView tv_title = (TextView) findViewById(R.id.tv_tiele);
        tv_title.setText("入门手法");
        ibtn_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
