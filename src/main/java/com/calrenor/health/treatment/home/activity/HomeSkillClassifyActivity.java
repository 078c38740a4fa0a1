/*
 * Skill classification screen that hosts a HomeSkillClassifyView under a title bar with back,
 * search and member buttons. The starting page index comes from the "show_page_index" extra, which
 * onCreate reads before init passes it to the view.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.widget.HomeSkillClassifyView;
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity;

public class HomeSkillClassifyActivity extends BaseActivity {

    private ImageView mTitleBarBack;
    private LinearLayout mTitleBarSearch;
    private ImageView mTitleBarVip;

    private HomeSkillClassifyView mHomeSkillClassifyView;

    // 默认显示的页面索引
    private int showPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the intent and its extras are checked, so a start with no extras keeps index 0; a
        // missing key also gives 0 through the default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            showPageIndex = getIntent().getExtras().getInt("show_page_index", 0);
        }
        setContentView(R.layout.activity_home_skill_classify);
        init();
    }

    private void init() {
        mTitleBarBack = (ImageView) findViewById(R.id.id_titlebar_back);
        mTitleBarSearch = (LinearLayout) findViewById(R.id.id_titlebar_search_linear);
        mTitleBarVip = (ImageView) findViewById(R.id.id_titlebar_vip_member);

        mHomeSkillClassifyView = (HomeSkillClassifyView) findViewById(R.id.id_act_home_skill_classify_view);
        // The index is passed to the view unchecked, before any listener is attached.
        mHomeSkillClassifyView.setShowPage(showPageIndex);
        mTitleBarBack.setOnClickListener(mOnClickListener);
        mTitleBarSearch.setOnClickListener(mOnClickListener);
        mTitleBarVip.setOnClickListener(mOnClickListener);
    }

    /**
     * Shared by all three title-bar views and dispatched by view id. As a field initializer it
     * already exists when init attaches it. Search and member open HomeMenuTitleSearch and
     * MemberDetailsActivity with no extras.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_titlebar_back:
                    finish();
                    break;

                case R.id.id_titlebar_search_linear:
                    Utils.setIntent(HomeSkillClassifyActivity.this, HomeMenuTitleSearch.class, null);
                    break;

                case R.id.id_titlebar_vip_member:
                    Utils.setIntent(HomeSkillClassifyActivity.this, MemberDetailsActivity.class, null);
                    break;
            }
        }
    };
}
