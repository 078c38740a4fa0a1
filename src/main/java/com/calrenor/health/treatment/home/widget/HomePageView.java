/*
 * Builds the home screen: a title bar with scan, search and play-record buttons above a scrolling
 * column of sections fetched from the server. loadNetData sends a GET request for page 1, and its
 * success callback parses the JSON into HomePageData and passes it to parseHomePageData. That
 * method posts each keyed section to a main-looper Handler, which calls updateDataToView to append
 * one child view per section and then a footer line. A separate scroll listener recolours the
 * title bar and its icons from scroll fractions; its callbacks share the bgcolor field and the
 * isAllowColorChangeRTL flag.
 */
package com.calrenor.health.treatment.home.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.ZCaptureActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.TLogUtil;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.CustomScrollView;
import com.calrenor.health.treatment.common.widget.TRefreshLayout;
import com.calrenor.health.treatment.home.activity.HomeMenuTitleSearch;
import com.calrenor.health.treatment.home.activity.HomeTimeLineActivity;
import com.calrenor.health.treatment.home.entity.HomePageData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * description: 首页显示
 */

public class HomePageView extends MyLinearLayout {
    private static final String TAG = HomePageView.class.getSimpleName();
    private TRefreshLayout mRefreshLayout;
    private CustomScrollView mHomePageViewScrollView;
    private LinearLayout mHomePageViewContentLinear;
    private LinearLayout mTitleBarLinear;
    private ImageView mTitleBarQrCodeBtn;
    private LinearLayout mTitleBarSearchLinear;
    private ImageView mTitleBarSearchIcon;
    private TextView mTitleBarSearchHintText;
    private ImageView mTitleBarPlayRecordBtn;
    /**
     * Latest parsed response, set even when its status is not 0; updateDataToView only adds the
     * footer once this is non-null.
     */
    private HomePageData mHomePageData;
    private HomePageWidget mHomePageWidget;
    private HomeBannerView mHomeBannerView;

    public HomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_page_view, this);
        init();
    }

    public HomePageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_page_view, this);
        init();
    }

    private void init() {
        mTitleBarLinear = (LinearLayout) findViewById(R.id.home_page_view_titlebar_linear);
        mTitleBarQrCodeBtn = (ImageView) findViewById(R.id.home_page_view_titlebar_qrcode_btn);
        mTitleBarSearchLinear = (LinearLayout) findViewById(R.id.home_page_view_titlebar_search_linear);
        mTitleBarSearchIcon = (ImageView) findViewById(R.id.home_page_view_titlebar_search_icon);
        mTitleBarSearchHintText = (TextView) findViewById(R.id.home_page_view_titlebar_search_hint_text);
        mTitleBarPlayRecordBtn = (ImageView) findViewById(R.id.home_page_view_titlebar_play_record_btn);
        mHomePageViewScrollView = (CustomScrollView) findViewById(R.id.home_page_view_scrollview);
        mHomePageViewContentLinear = (LinearLayout) findViewById(R.id.home_page_view_content_linear);
        mTitleBarQrCodeBtn.setOnClickListener(mOnClickListener);
        mTitleBarSearchLinear.setOnClickListener(mOnClickListener);
        mTitleBarPlayRecordBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Shared by the three title-bar buttons; the clicked view's id picks the activity, and each
     * activity is started with no extras.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_page_view_titlebar_play_record_btn: {
                    Utils.setIntent(context, HomeTimeLineActivity.class, null);
                }
                break;
                case R.id.home_page_view_titlebar_qrcode_btn: {
                    Utils.setIntent(context, ZCaptureActivity.class, null);
                }
                break;
                case R.id.home_page_view_titlebar_search_linear: {
                    Utils.setIntent(context, HomeMenuTitleSearch.class, null);
                }
                break;
            }
        }
    };

    /**
     * Requests the first page of home content for the signed-in user, or for user id "0" when
     * Consts.user is null, giving a query ending in ?userId=0&pageNum=1 for a guest. The result
     * arrives asynchronously, and a failure is only logged, leaving the content column as it was.
     */
    public void loadNetData() {
        String uid = "0";
        if (Consts.user != null) {
            uid = String.valueOf(Consts.user.getUser().getUserId());
        }
        String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_HOME_PAGE
                + "?userId=" + uid
                + "&pageNum=1";
        TLogUtil.e("req_url", url);
        DataAccess.doGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null result or an empty list still goes to parseHomePageData, which returns
                // early on null.
                HomePageData resp = gson.fromJson(responseInfo.result, HomePageData.class);
                if (resp != null && resp.getData() != null && !resp.getData().isEmpty()) {
                    TLogUtil.i("HomePageData", resp.getData().get(0).getData().toString());
                }
                parseHomePageData(resp);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                TLogUtil.e(TAG, "---[HomePageData]request failed: " + s);
            }
        });
    }

    /**
     * Copies the two descriptions into static fields in Consts only when they are non-empty, so an
     * empty value keeps the earlier text. Sections are dispatched only when status is 0 and the
     * list is non-empty. Entries with a null or empty key are skipped, so they never reach the
     * switch on the key in updateDataToView.
     */
    private void parseHomePageData(HomePageData data) {
        if (data == null) {
            TLogUtil.e(TAG, "---[HomePageData]data为null");
            return;
        }
        if (!TextUtils.isEmpty(data.getXueyizhaoDesc())) {
            Consts.XUE_YI_ZHAO_DESC = data.getXueyizhaoDesc();
        }
        if (!TextUtils.isEmpty(data.getShangchengDesc())) {
            Consts.SHANG_CHENG_DESC = data.getShangchengDesc();
        }
        // Stored before the status check.
        mHomePageData = data;
        if (data.getStatus() == 0
                && data.getData() != null
                && !data.getData().isEmpty()) {
            for (int i = 0; i < data.getData().size(); i++) {
                HomePageData.HomePageDataBean mDataBean = data.getData().get(i);
                if (!TextUtils.isEmpty(mDataBean.getKey())) {
                    // Overwritten for each keyed entry, so after the loop it holds the final keyed
                    // entry. If this runs on the main thread, every queued message is handled
                    // after the loop ends, and only that final entry gets the footer.
                    mLastSectionBean = mDataBean;
                    // Each section is queued to the main thread instead of being added here, so
                    // views are created on the UI thread in list order.
                    mHandler.sendMessage(mHandler.obtainMessage(MsgWhatLoadData, mDataBean));
                }
            }
        }
    }

    private HomePageData.HomePageDataBean mLastSectionBean;
    private final int MsgWhatLoadData = 1;
    /**
     * Bound to the main looper, so the views change on the UI thread whichever thread posts the
     * message; only MsgWhatLoadData is handled and other codes are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgWhatLoadData: {
                    HomePageData.HomePageDataBean dataBean = (HomePageData.HomePageDataBean) msg.obj;
                    updateDataToView(dataBean);
                }
                break;
            }
        }
    };

    /**
     * Appends the views for one section. Each of the six list keys gets a new HomePageWidget
     * filled with clearing on. Banner gets a 750 by 280 banner followed by the function, skill and
     * VIP blocks. Any other key adds no section view but can still receive the footer.
     */
    private void updateDataToView(HomePageData.HomePageDataBean data) {
        if (data != null) {
            switch (data.getKey()) {
                case "Course":
                case "Skill":
                case "Disease":
                case "PositionBody":
                case "KeepFit":
                case "Reflecting": {
                    mHomePageWidget = new HomePageWidget(context);
                    mHomePageViewContentLinear.addView(mHomePageWidget);
                    mHomePageWidget.setData(data, true);
                }
                break;
                case "Banner": {
                    mHomeBannerView = new HomeBannerView(context, 750, 280);
                    mHomePageViewContentLinear.addView(mHomeBannerView);
                    mHomeBannerView.setData(data);
                    addSubjectView();
                }
                break;
            }
            // Append the footer line once the last section has been added
            if (mHomePageData != null) {
                // Matches only the last entry that was dispatched with a non-empty key.
                if (data == mLastSectionBean) {
                    // Inflated without a parent, so the layout_ attributes on the footer's root
                    // are not applied and addView gives it default layout params.
                    mHomePageViewContentLinear.addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_page_foot_line, null));
                }
            }
        }
    }

    /**
     * Fixed blocks placed right below the banner in this order, added again for every Banner
     * section.
     */
    private void addSubjectView() {
        mHomePageViewContentLinear.addView(new HomePageFuncionView(context));
        mHomePageViewContentLinear.addView(new HomePageSkillView(context));
        mHomePageViewContentLinear.addView(new HomePageVipView(context));
    }
    /**
     * Set by onScroll: false while the vertical fraction is below 0.01, which stops both
     * horizontal colour callbacks from changing the title bar.
     */
    boolean isAllowColorChangeRTL = true;

    private OnScrollColorChangeListener mOnScrollColorChangeListener = new OnScrollColorChangeListener() {

        @Override
        public void onScroll(float values) {
            // Near the top (below 0.01) the bar is almost white, so dark icons are used and
            // horizontal recolouring is paused; at any higher value light icons are used and
            // recolouring resumes.
            if (values < 0.01) {
                isAllowColorChangeRTL = false;
                mTitleBarQrCodeBtn.setImageResource(R.drawable.ic_scan_qrcode_black);
                mTitleBarPlayRecordBtn.setImageResource(R.drawable.ic_play_record_black);
                mTitleBarSearchIcon.setImageResource(R.drawable.ic_search_black);
            } else {
                isAllowColorChangeRTL = true;
                mTitleBarQrCodeBtn.setImageResource(R.drawable.ic_scan_qrcode_white);
                mTitleBarPlayRecordBtn.setImageResource(R.drawable.ic_play_record_white);
                mTitleBarSearchIcon.setImageResource(R.drawable.ic_search_white);
            }

            Log.i(HomePageView.class.getSimpleName(), "vertical-scroll-value="+values);
            ArgbEvaluator evaluator=new ArgbEvaluator();
            // Blends from white at 0 to the stored bgcolor at 1: at 0 the bar is white and the
            // hint is grey 0xff999999, and at 1 the bar is bgcolor and the hint is white.
            int bgcolor= (int) evaluator.evaluate(values,Color.WHITE,HomePageView.this.bgcolor);
            mTitleBarLinear.setBackgroundColor(bgcolor);
            int searchTextHintcolor= (int) evaluator.evaluate(values,0xff999999,Color.WHITE);
            mTitleBarSearchHintText.setTextColor(searchTextHintcolor);
        }

        @Override
        public void onSetBackgrouColor(int bgcolor) {
            if (isAllowColorChangeRTL) {
                mTitleBarLinear.setBackgroundColor(bgcolor);
            }
        }

        @Override
        public void onScrollByColor(float values, int startcolor, int endcolor) {
            Log.i(HomePageView.class.getSimpleName(), "horizontal-scroll-value="+values);
            if (isAllowColorChangeRTL) {
                ArgbEvaluator evaluator=new ArgbEvaluator();
                int bgcolor= (int) evaluator.evaluate(values,startcolor,endcolor);
                // Stores the target colour so the next vertical onScroll fades toward it instead
                // of the previous colour.
                HomePageView.this.bgcolor=endcolor;
                mTitleBarLinear.setBackgroundColor(bgcolor);
            }
        }
    };
    /**
     * Target colour for vertical fades; it starts as opaque red until onScrollByColor replaces it.
     */
    int bgcolor=0xffff0000;
    /**
     * Callbacks a scrolling container can call to drive title bar colours: a vertical fraction, a
     * direct colour, and a horizontal blend between two colours.
     */
    public interface OnScrollColorChangeListener {
        void onScroll(float values);
        void onSetBackgrouColor(int bgcolor);
        void onScrollByColor(float values, int startcolor, int endcolor);
    }
}
