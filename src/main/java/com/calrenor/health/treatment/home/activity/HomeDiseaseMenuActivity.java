/*
 * Shows a disease menu screen: the "title" intent extra becomes the header text, and the "key"
 * extra is passed to a HomeDiseaseMenuGridview that is added to the container layout. The back
 * button finishes the activity.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.home.widget.HomeDiseaseMenuGridview;

public class HomeDiseaseMenuActivity extends BaseActivity {

	private ImageButton ibtn_back;
	private LinearLayout ll_disease_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_disease_menu);

		String key = getIntent().getStringExtra("key");
		String name = getIntent().getStringExtra("title");
		
		ll_disease_menu = (LinearLayout) findViewById(R.id.ll_disease_menu);
		((TextView) findViewById(R.id.tv_tiele)).setText(name);
		
		// The grid is built in code from the key, so what it shows depends on the extra the caller
		// supplied.
		HomeDiseaseMenuGridview diseaseMenuGridview = new HomeDiseaseMenuGridview(HomeDiseaseMenuActivity.this, key);
		ll_disease_menu.addView(diseaseMenuGridview);

		ibtn_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
		ibtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
