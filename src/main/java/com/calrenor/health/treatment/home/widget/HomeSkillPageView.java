/*
 * Fetches skill categories over HTTP for the current page type, groups them into three maps, and
 * stacks one HomeSkillPageWidget per map inside a scroll view. setPageType stores the type and
 * starts the request. A successful, non-empty response goes through dataTransform into mDataList,
 * and addWidgetToView then rebuilds the content from that list. A scroll callback shows a
 * scroll-up button once the view passes a height threshold, and tapping the button scrolls back. A
 * failed request or an empty response leaves the earlier content on screen.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.TLogUtil;
import com.calrenor.health.treatment.common.widget.CustomScrollView;
import com.calrenor.health.treatment.home.entity.HomeSkillData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSkillPageView extends MyRelativeLayout{

    private LinearLayout mContentView;
    private CustomScrollView mCustomScrollView;
    private ImageView mScrollUpIv;

    private List<Map<String, HomeSkillData.HomeSkillDataBean>> mDataList;
    /**
     * Sent to the server as the cureType query value and handed to every widget built afterwards.
     */
    private int mCurPageType = 1;


    public HomeSkillPageView(Context context) {
        super(context);
        // Inflation has to run before init, because init finds its child views in this layout.
        LayoutInflater.from(context).inflate(R.layout.view_home_skill_page,this);
        init();
    }

    public HomeSkillPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_skill_page,this);
        init();
    }
    /**
     * 设置页面类型
     * */
    public void setPageType(int pageType){
        mCurPageType = pageType;
        // The type is stored first because loadNetData reads it to build the URL; widgets already
        // on screen keep the old type until the response rebuilds them.
        loadNetData();
    }

    private void init(){
        mContentView = (LinearLayout) findViewById(R.id.id_view_home_skill_page_content_view);
        mCustomScrollView = (CustomScrollView) findViewById(R.id.id_view_home_skill_page_scrollview);
        mScrollUpIv = (ImageView) findViewById(R.id.id_view_home_skill_page_scroll_up);
        // Hidden at start; only the scroll callback below makes it visible.
        mScrollUpIv.setVisibility(INVISIBLE);

        mScrollUpIv.setOnClickListener(mOnClickListener);
        mCustomScrollView.setmOnScrollChangeCallback(mOnScrollChangeCallback);
    }
    /**
     * 将Widget加载到ScrollView中
     * */
    private void addWidgetToView(){
        // Clearing first stops repeated loads from stacking a second set of widgets under the
        // first.
        mContentView.removeAllViews();
        for (int i = 0; i < mDataList.size(); i++) {
            Map<String, HomeSkillData.HomeSkillDataBean> dataBean = mDataList.get(i);
            HomeSkillPageWidget widget = new HomeSkillPageWidget(getContext());
            widget.setData(dataBean);
            widget.setmCurPageType(mCurPageType);
            mContentView.addView(widget);
            // With the usual three maps the result is widget, divider, widget, divider, widget,
            // footer: the last widget gets the footer layout and every other widget gets a
            // 15-pixel divider.
            if (i == mDataList.size() - 1){
                mContentView.addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_page_foot_line,null));
            }else{
                View line = new View(getContext());
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,15));
                line.setBackgroundColor(getResources().getColor(R.color.divider_line));
                mContentView.addView(line);
            }
        }

    }

    /**
     * 加载并获取网络数据
     * */
    private void loadNetData(){
        // For page type 1 the request ends in "?cureType=1".
        String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_SKILL_CLASSIFY_PAGE+"?cureType="+mCurPageType;
        TLogUtil.e("req_url",url);
        DataAccess.doGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HomeSkillData mHomeSkillData = gson.fromJson(responseInfo.result, HomeSkillData.class);
                // Only a parsed response with a non-empty data list replaces the content; a null
                // body or an empty list keeps what is shown.
                if (mHomeSkillData != null && mHomeSkillData.getData() != null && !mHomeSkillData.getData().isEmpty()){
                    dataTransform(mHomeSkillData);
                }
            }
            // Failures are ignored, so the view keeps its previous widgets.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
    /**
     * 将网络请求的数据，重组为分页组装模式
     * */
    private void dataTransform(HomeSkillData mHomeSkillData){

        // The list always holds exactly three maps in the fixed order skill, disease, fit, even if
        // some stay empty. Items with any other key are dropped, and a repeated key overwrites the
        // earlier item in its map. An empty map still gets a widget, but that widget's setData
        // returns early and leaves it blank.
        mDataList = new ArrayList<>();
        Map<String, HomeSkillData.HomeSkillDataBean> skill = new HashMap<>();
        Map<String, HomeSkillData.HomeSkillDataBean> disease = new HashMap<>();
        Map<String, HomeSkillData.HomeSkillDataBean> fit = new HashMap<>();
        for (int i = 0; i < mHomeSkillData.getData().size(); i++) {
            HomeSkillData.HomeSkillDataBean dataBean = mHomeSkillData.getData().get(i);
            switch (dataBean.getKey()){
                case "Skill":
                    // 入门手法：Skill
                    skill.put("Skill", dataBean);
                    break;
                case "AdultDisease":
                    // 成人疾病：AdultDisease
                    disease.put("AdultDisease", dataBean);
                    break;
                case "ChildDisease":
                    // 儿童疾病：ChildDisease
                    disease.put("ChildDisease", dataBean);
                    break;
                case "AdultKeepFit":
                    // 成人保健：AdultKeepFit
                    fit.put("AdultKeepFit", dataBean);
                    break;
                case "ChildKeepFit":
                    // 儿童保健：ChildKeepFit
                    fit.put("ChildKeepFit", dataBean);
                    break;
            }
        }
        mDataList.add(skill);
        mDataList.add(disease);
        mDataList.add(fit);
        addWidgetToView();
    }

    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.id_view_home_skill_page_scroll_up:
                    // This scrolls to a y offset equal to the scroll view's own top inside its
                    // parent, which is the start of the content when that top is 0.
                    mCustomScrollView.smoothScrollTo(0,mCustomScrollView.getTop());
                    break;
            }
        }
    };

    private CustomScrollView.OnScrollChangeCallback mOnScrollChangeCallback = new CustomScrollView.OnScrollChangeCallback() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // t is the new vertical scroll offset, and the button appears once it exceeds 1.5
            // times Consts.MAX_HEIGHT. The visibility checks skip setVisibility calls when the
            // state would not change.
            if (t > Consts.MAX_HEIGHT * 1.5){
                if (mScrollUpIv != null && mScrollUpIv.getVisibility() == INVISIBLE)mScrollUpIv.setVisibility(VISIBLE);
            }else{
                if (mScrollUpIv != null && mScrollUpIv.getVisibility() == VISIBLE)mScrollUpIv.setVisibility(INVISIBLE);
            }
        }
    };

}
