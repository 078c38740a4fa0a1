/*
 * Shows the courses of one category: it reads a category and a JSON string from the launching
 * intent, builds a menu grid from that JSON, and requests the category's courses from the server.
 * The nested DataParse subclass sends the GET request from its constructor. Its callback parses
 * the reply with gson and posts it as message 0 to a Handler, which merges every course group's
 * class list into cInfoTotal and then shows either the list or the no-data text. Tapping the title
 * switches between the list and the menu grid, tracked by isCheak.
 */
package com.calrenor.health.treatment.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.adapter.CourseHealthListViewAdapter;
import com.calrenor.health.treatment.course.entity.ClassifyInfo;
import com.calrenor.health.treatment.course.entity.CourseHealth;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.course.widget.CourseHomeViewPageGridView;
import com.calrenor.health.treatment.home.activity.HomeMenuTitleSearch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 功能：课程 主界面
 */
public class CourseHealthActivity extends BaseActivity implements View.OnClickListener {
    private CourseHealthListViewAdapter adapter;
    private LinearLayout ll_course_health_menu;
    private ListView lvCourseHealth;
    private ClassifyInfo.Category cate;
    private ImageButton ibtnDetailsLift, ibtnDetailsRight;
    private TextView tvNoData;
    private TextView tvTieleCenter;
    private LinearLayout llTieleCenter;
    private String json;
    private ImageView img_tiele_biao;
    /**
     * 是否点击了标题
     */
    private boolean isCheak = false;
    /**
     * Holds the class entries of every course group in one flat list, which is passed to the
     * adapter.
     */
    private ArrayList<RecommendedMsg> cInfoTotal = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_health);
        init();
    }

    private void init() {
        // The intent must carry extras holding the Category under its class name and a "json"
        // string; without extras, getExtras() returns null and this line throws.
        cate = (ClassifyInfo.Category) getIntent().getExtras().get(ClassifyInfo.Category.class.getName());
        json = getIntent().getExtras().getString("json");
        adapter = new CourseHealthListViewAdapter(this);
        ll_course_health_menu = (LinearLayout) findViewById(R.id.ll_course_health_menu);
        img_tiele_biao = (ImageView) findViewById(R.id.img_tiele_biao);
        // The grid is built from the intent's JSON and added to the menu container, which the
        // title tap shows or hides.
        CourseHomeViewPageGridView chvpg = new CourseHomeViewPageGridView(this, json);
        chvpg.setCheck();
        ll_course_health_menu.addView(chvpg);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvTieleCenter = (TextView) findViewById(R.id.tv_tiele_center);
        lvCourseHealth = (ListView) findViewById(R.id.lv_course_health);
        ibtnDetailsLift = (ImageButton) findViewById(R.id.ibtn_details_lift);
        ibtnDetailsRight = (ImageButton) findViewById(R.id.ibtn_details_right);
        llTieleCenter = (LinearLayout) findViewById(R.id.ll_tiele_center);
        llTieleCenter.setOnClickListener(this);
        ibtnDetailsLift.setOnClickListener(this);
        ibtnDetailsRight.setOnClickListener(this);
        tvTieleCenter.setText(cate.getCategoryName());
        // Created last because its constructor starts the request at once, and the response
        // handler uses cate, adapter and the views set above.
        new CourseHealthDataParse(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_details_lift:
                finish();
                break;
            case R.id.ibtn_details_right:
                Utils.setIntent(this, HomeMenuTitleSearch.class, null);
                break;
            case R.id.ll_tiele_center:
                if (isCheak) {
                    lvCourseHealth.setVisibility(View.VISIBLE);
                    ll_course_health_menu.setVisibility(View.GONE);
                    img_tiele_biao.setImageResource(R.drawable.skill_select);
                } else {
                    ll_course_health_menu.setVisibility(View.VISIBLE);
                    lvCourseHealth.setVisibility(View.GONE);
                    img_tiele_biao.setImageResource(R.drawable.skill_select_check);
                }
                // Flips the flag after the branch above, so the next tap reverses it: from false,
                // the first tap shows the menu and sets true; the second shows the list and sets
                // false.
                isCheak = !isCheak ? true : false;
                break;
            default:
        }
        // Runs after every branch, including back and search, and reattaches the adapter to the
        // list.
        adapter.notifyDataSetChanged();
        lvCourseHealth.setAdapter(adapter);
    }

    class CourseHealthDataParse extends DataParse {

        public CourseHealthDataParse(Context c) {
            super(c);
            getHomeGridData(c);
        }

        public void getHomeGridData(Context c) {
            // The category id becomes a query parameter, e.g. id 5 gives "...?categoryId=5".
            String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_FIND_COURSE_BY_TYPE_URL+"?categoryId="+cate.getCategoryId();
            // The Handler is created during onCreate on the main thread, so handleMessage runs
            // there and can update views.
            DataAccess.doGet(url, null, new CourseHealthCallBack(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        CourseHealth cHealth = (CourseHealth) msg.obj;
                        /*
						 * 取出每一组数据
						 * 
						 */
                        for (int i = 0; i < cHealth.getData().size(); i++) {
                            CourseHealth.Course c = cHealth.getData().get(i);
                            cInfoTotal.addAll(c.getClassInfo());
                        }
                        // The list is empty when the response has no groups or each group's class
                        // list is empty; the no-data text then replaces the list.
                        if (cInfoTotal.size() < 1) {
                            tvNoData.setVisibility(View.VISIBLE);
                            lvCourseHealth.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                            lvCourseHealth.setVisibility(View.VISIBLE);
                            adapter.setList(cInfoTotal);
                            lvCourseHealth.setAdapter(adapter);
                        }

                    }
                }
            }));
        }

        private class CourseHealthCallBack extends RequestCallBack<String> {
            private Handler handler;

            public CourseHealthCallBack(Handler handler) {
                this.handler = handler;
            }

            /**
             * A failure is only logged; no message reaches the handler, so the screen keeps its
             * layout defaults.
             */
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CourseHealth cHealth = gson.fromJson(responseInfo.result, CourseHealth.class);
                // Message code 0 is the only value the handler acts on.
                handler.sendMessage(handler.obtainMessage(0, cHealth));
            }
        }
    }
}
