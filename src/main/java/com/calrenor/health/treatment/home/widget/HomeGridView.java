package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.HomeMyGridView;
import com.calrenor.health.treatment.home.activity.HomeDetailActivity;
import com.calrenor.health.treatment.home.activity.HomeDiseaseMenuActivity;
import com.calrenor.health.treatment.home.activity.HomeStudyMethodActivity;
import com.calrenor.health.treatment.home.adapter.HomeDiseaseGridViewAdapter;
import com.calrenor.health.treatment.home.adapter.HomeGridViewAdapter;
import com.calrenor.health.treatment.home.entity.HomeData;
import com.calrenor.health.treatment.home.entity.HomeDataList;
import com.calrenor.health.treatment.home.entity.HomeDisease;
import com.calrenor.health.treatment.home.entity.HomeDiseaseData;
import com.calrenor.health.treatment.home.entity.HomeDiseaseInfo;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeGridView extends MyLinearLayout {
    /**
     * Holds every section of the page; getHomeGridData empties it before each reload.
     */
    private LinearLayout ll_home_grid_view; // 布局容器

    /**
     * Incremented on each reload; responses from an earlier reload are ignored.
     */
    private int mRequestId;

    /**
     * 首页Banner
     */
    private final int HomeBannerHandlerMsgWhat = 0;

    /**
     * 推荐疾病数据
     */
    private final int HomeDiseaseHandlerMsgWhat = 1;

    // 为模块式跳转Activity
    private Class<?>[] activityClasses = {HomeStudyMethodActivity.class
            , HomeDiseaseMenuActivity.class};

    /**
     * 跳转按钮的文字
     */
    private Integer[] intString = {R.string.wmall_white_chinese_medicine_introduction
            , R.string.see_video_chinese_medicine_physical_therapy};

    public HomeGridView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_grid_view, this);
        init();
    }

    public HomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_grid_view, this);
        init();
    }

    private void init() {
        ll_home_grid_view = (LinearLayout) findViewById(R.id.ll_home_grid_view);
    }

    /**
     * Old sections are removed first so a reload does not append a second copy. The views are
     * added again only when the responses arrive.
     */
    public void getHomeGridData() {
        ll_home_grid_view.removeAllViews();
        mRequestId++;
        getHomeGridData(mHandler);
    }

    /**
     * Runs on the main looper, so the network callbacks can hand over parsed data and all views
     * are added on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != mRequestId) {
                return;
            }
            switch (msg.what) {
                case HomeBannerHandlerMsgWhat:
                    HomeData hData = (HomeData) msg.obj;
                    // The page order is fixed: pager (750 by 280), course widget, then the home
                    // data section.
                    ll_home_grid_view.addView(new HomeWidgetMyViewPage(context, 750, 280));
                    ll_home_grid_view.addView(new HomeCourseWidget(context));
                    // Only the first entry of the home data list becomes a section.
                    if (hData.getData().size() > 0) {
                        ll_home_grid_view.addView(getViewData(hData.getData().get(0), HomeBannerHandlerMsgWhat, context));
                    }
                    // Recommended diseases are requested only after the home sections are added,
                    // so they always appear below them.
                    getRecommendDiseaseData();
                    break;

                case HomeDiseaseHandlerMsgWhat:
                    HomeDiseaseInfo hdInfo = (HomeDiseaseInfo) msg.obj;
                    // A null or empty list adds nothing. Otherwise each disease group gets its own
                    // section, in the order the server sent them.
                    if (null != hdInfo.getData() && hdInfo.getData().size() > 0) {
                        for (int i = 0; i < hdInfo.getData().size(); i++) {
                            ll_home_grid_view.addView(getViewData(hdInfo.getData().get(i), HomeDiseaseHandlerMsgWhat, context));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取推荐疾病
     */
    private void getRecommendDiseaseData() {
        getRecommendDiseaseGridData(mHandler);
    }

    /**
     * 展示疾病视图
     * @param homeDiseaseData 疾病数据
     * @param type 实例化按钮类型
     * @return 视图
     */
    private View getViewData(final HomeDiseaseData homeDiseaseData, final int type, final Context context) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_physio_linear_item, null);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_home_title);
        tv_title.setText(homeDiseaseData.getTitle());

        TextView tv_home_intent = (TextView) v.findViewById(R.id.tv_home_intent);
        // type is both the message code and the index into intString and activityClasses. 0 picks
        // the first text and HomeStudyMethodActivity, and 1 picks the second and
        // HomeDiseaseMenuActivity, so both arrays must keep this order.
        tv_home_intent.setText(getContext().getString(intString[type]));
        tv_home_intent.setOnClickListener(new OnClickListener() {           // 跳转更多

            @Override
            public void onClick(View v) {
                Bundle bundler = null;
                // Only the disease "more" link passes key and title. The home section opens its
                // page with no extras.
                if (type == HomeDiseaseHandlerMsgWhat) {
                    bundler = new Bundle();
                    bundler.putString("key", homeDiseaseData.getKey());         // 更多
                    bundler.putString("title", homeDiseaseData.getTitle());
                }
                Utils.setIntent(context, activityClasses[type], bundler);

            }
        });

        HomeMyGridView gv_data = (HomeMyGridView) v.findViewById(R.id.gv_home_novice);
        // The flag is true for disease sections and false for the home section.
        HomeDiseaseGridViewAdapter adapter = new HomeDiseaseGridViewAdapter(context, type != HomeBannerHandlerMsgWhat);

        adapter.setList(homeDiseaseData.getData());
        gv_data.setAdapter(adapter);
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeDisease disease = homeDiseaseData.getData().get(position);
                // The type must be a numeric string, or parseInt throws NumberFormatException.
                // Types 3, 4 and 6 open the detail page as acupoint content.
                int diseaseType = Integer.parseInt(disease.getType());
                boolean is_acupoint;
                is_acupoint = (diseaseType == 3 || diseaseType == 4 || diseaseType == 6);
                Intent intent = new Intent(context, HomeDetailActivity.class);
                // If a detail page is already in the task, the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("extra_disease", disease.getId());
                intent.putExtra("is_acupoint", is_acupoint);
                intent.putExtra("type", diseaseType);
                context.startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Home data section. It uses the same layout as the disease sections, but its grid gets no
     * item click handler.
     */
    private View getViewData(final HomeDataList data, final int type, final Context context) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_physio_linear_item, null);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_home_title);
        tv_title.setText(data.getName());

        TextView tv_home_intent = (TextView) v.findViewById(R.id.tv_home_intent);
        tv_home_intent.setText(getContext().getString(intString[type]));
        tv_home_intent.setOnClickListener(new OnClickListener() {           // 跳转更多

            @Override
            public void onClick(View v) {
                Utils.setIntent(context, activityClasses[type], null);
            }
        });

        HomeMyGridView gv_data = (HomeMyGridView) v.findViewById(R.id.gv_home_novice);
        HomeGridViewAdapter adapter = new HomeGridViewAdapter(context);
        adapter.setList((ArrayList) data.getInfo());
        gv_data.setAdapter(adapter);
        return v;
    }

    /**
     * 获取推荐疾病数据
     *
     * @param handler 接收结果的Handler
     */
    public void getRecommendDiseaseGridData(final Handler handler) {
        // is_traditional carries the current app language setting.
        String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_RECOMMEND_DISEASE_URL
                + "?is_traditional=" + BaseActivity.i_localLanguage;
        final int requestId = mRequestId;
        DataAccess.doGet(url, null, new RequestCallUtils() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parsing runs in the network callback, and the handler adds the views afterwards
                // on the main thread.
                HomeDiseaseInfo hdInfo = gson.fromJson(responseInfo.result, HomeDiseaseInfo.class);
                handler.sendMessage(handler.obtainMessage(HomeDiseaseHandlerMsgWhat, requestId, 0, hdInfo));
            }
        });
    }

    /**
     * 获取首页数据
     *
     * @param handler 接收结果的Handler
     */
    public void getHomeGridData(final Handler handler) {
        String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_TOP_DISEASE_LIST_URL
                + "?is_traditional=" + BaseActivity.i_localLanguage
                + "&is_Charge=1&phonetype=2";
        // userId is appended only for a logged-in user. Guests send the request without it.
        if (BaseActivity.isLogin()) {
            url += ("&userId=" + Consts.user.getUser().getUserId());
        }
        final int requestId = mRequestId;
        DataAccess.doGet(url, null, new RequestCallUtils() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parsing runs in the network callback, and the handler adds the views afterwards
                // on the main thread.
                HomeData hData = gson.fromJson(responseInfo.result, HomeData.class);
                handler.sendMessage(handler.obtainMessage(HomeBannerHandlerMsgWhat, requestId, 0, hData));
            }
        });
    }
}
