/*
 * Shows a five-tab pager of study methods. The constructor inflates the layout, wires the tab
 * labels and underline in init(), then shows a loading dialog and requests the list over HTTP. The
 * request's run() parses the reply into smdi and posts its status to handler, which dismisses the
 * dialog and, on status 0, builds one two-column GridView page per StudyMethod. Tapping a label
 * moves the pager, and the page listener set in onFinishInflate recolors the labels through
 * smHandler and slides the underline. The indices 0 to 4 must mean the same tab in tvList, onClick
 * and the underline switch.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.adapter.HomeStudyMethodGridViewAdapter;
import com.calrenor.health.treatment.home.adapter.HomeStudyMethodPagerAdapter;
import com.calrenor.health.treatment.home.entity.StudyMethod;
import com.calrenor.health.treatment.home.entity.StudyMethodDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习方法
 */
public class HomeStudyMethodViewPage extends MyLinearLayout implements View.OnClickListener {

    private ViewPager vpStudyMethod;
    private TextView tvStudyMethodMassage;
    private TextView tvStudyMethodMoxi;
    private TextView tvStudyMethodScrape;
    private TextView tvStudyMethodCup;
    private TextView tvStudyMethodHandEarFoot;
    private ImageView ivBottomLine;
    private List<TextView> tvList = new ArrayList<TextView>();

    /**
     * Width in pixels of one tab slot, one fifth of Consts.MAX_WIDTH, set by InitWidth; the
     * underline moves in multiples of it.
     */
    private int position;
    /**
     * Current x translation of the underline in pixels, used as the start of the next slide
     * animation.
     */
    private int offset = 0;

    private ArrayList<StudyMethod> smList = new ArrayList<StudyMethod>();

    private StudyMethodDataInfo smdi;

    private Context mContext;

    /**
     * Receives the selected page index as msg.what and recolors the labels; onPageSelected sends
     * the index here rather than calling setTestStyle directly.
     */
    private Handler smHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            setTestStyle(msg.what);
        };
    };

    public HomeStudyMethodViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_study_method_viewpage, this);
        mContext = context;
        init();
        // The dialog stays up until handler receives the request result, whatever its status.
        showProgressDialog(context.getString(R.string.loading));
        loadingData();
    }

    private void init() {
        vpStudyMethod = (ViewPager) findViewById(R.id.vp_study_method);
        tvStudyMethodMassage = (TextView) findViewById(R.id.tv_study_method_massage);
        tvStudyMethodScrape = (TextView) findViewById(R.id.tv_study_method_scrape);
        tvStudyMethodCup = (TextView) findViewById(R.id.tv_study_method_cup);
        tvStudyMethodMoxi = (TextView) findViewById(R.id.tv_study_method_moxi);
        tvStudyMethodHandEarFoot = (TextView) findViewById(R.id.tv_study_method_handEarFoot);
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        Utils.setVideoLayoutParams(tvStudyMethodMassage, 5.0, 1.5);
        Utils.setVideoLayoutParams(tvStudyMethodScrape, 5.0, 1.5);
        Utils.setVideoLayoutParams(tvStudyMethodCup, 5.0, 1.5);
        Utils.setVideoLayoutParams(tvStudyMethodMoxi, 5.0, 1.5);
        Utils.setVideoLayoutParams(tvStudyMethodHandEarFoot, 5.0, 1.5);
        tvStudyMethodMassage.setOnClickListener(this);
        tvStudyMethodScrape.setOnClickListener(this);
        tvStudyMethodCup.setOnClickListener(this);
        tvStudyMethodMoxi.setOnClickListener(this);
        tvStudyMethodHandEarFoot.setOnClickListener(this);
        // Label order here is massage, moxi, scrape, cup, hand-ear-foot; setTestStyle indexes this
        // list by page number, so it must match the indices used in onClick.
        tvList.add(tvStudyMethodMassage);
        tvList.add(tvStudyMethodMoxi);
        tvList.add(tvStudyMethodScrape);
        tvList.add(tvStudyMethodCup);
        tvList.add(tvStudyMethodHandEarFoot);
        // Starts with the first label highlighted, matching the pager's initial page 0.
        setTestStyle(0);
        getMeasureText();
        InitWidth();
    }

    private void InitWidth() {
        // 获得横线图的长度
        position = (int) (Consts.MAX_WIDTH / 5.0);

    }

    private void getMeasureText() {
        ViewGroup.LayoutParams layoutParams = ivBottomLine.getLayoutParams();
        // The underline is one tab slot wide and 5 pixels tall; this integer division and the int
        // cast in InitWidth both truncate, so they agree for a positive MAX_WIDTH.
        layoutParams.width = Consts.MAX_WIDTH / 5;
        layoutParams.height = 5;
        ivBottomLine.setLayoutParams(layoutParams);
    }

    /**
     * When this view is inflated from XML, this runs after the constructor, so vpStudyMethod has
     * already been set by init() when the listener is attached.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        vpStudyMethod.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                Animation animation = null;
                int num = 0;
                // Label colors change at once; the underline follows over 300 ms.
                smHandler.sendEmptyMessage(arg0);
                switch (arg0) {
                    case 0:
                        num = position * 0;
                        // Slides from the previous offset to the new slot; for example, going from
                        // page 1 to page 3 with position 216 animates x from 216 to 648.
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 1:
                        num = position * 1;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 2:
                        num = position * 2;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 3:
                        num = position * 3;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 4:
                        num = position * 4;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                }
                // Records the new slot so the next animation starts where this one ended.
                if (offset != num) {
                    offset = num;
                }
                // Fill-after keeps the underline at the end position, since a TranslateAnimation
                // does not move the view's layout.
                animation.setFillAfter(true);
                animation.setDuration(300);
                ivBottomLine.startAnimation(animation);
            }
        });
    }

    /**
     * Green for the label at the given index and gray for the rest; an index outside 0 to 4 leaves
     * every label gray. The parameter shadows the position field.
     */
    private void setTestStyle(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i == position) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.font_green));
            }
            else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each label jumps the pager to its own index; when the page actually changes,
        // onPageSelected updates the colors and the underline.
        switch (v.getId()) {
            case R.id.tv_study_method_massage:
                vpStudyMethod.setCurrentItem(0);
                break;
            case R.id.tv_study_method_moxi:
                vpStudyMethod.setCurrentItem(1);
                break;
            case R.id.tv_study_method_scrape:
                vpStudyMethod.setCurrentItem(2);
                break;
            case R.id.tv_study_method_cup:
                vpStudyMethod.setCurrentItem(3);
                break;
            case R.id.tv_study_method_handEarFoot:
                vpStudyMethod.setCurrentItem(4);
                break;
        }
    }

    /**
     * Gets the status from loadingData: 0 means success, and any other value, including -1 for an
     * unparseable reply, only closes the dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg.what == 0) {
                smList = (ArrayList<StudyMethod>) smdi.getData();
                // Pages are built from smList, so it must be replaced before getViewPageData runs.
                vpStudyMethod.setAdapter(new HomeStudyMethodPagerAdapter(getViewPageData(), mContext));
            }
        };
    };

    /** 填充ViewPage数据 */
    private ArrayList<View> getViewPageData() {
        ArrayList<View> vList = new ArrayList<View>();
        // Each StudyMethod becomes one page whose grid adapter receives that method's own data
        // list.
        for (int i = 0; i < smList.size(); i++) {
            StudyMethod sm = smList.get(i);
            GridView gv = new GridView(mContext);
            gv.setNumColumns(2);
            gv.setVerticalScrollBarEnabled(false);
            gv.setPadding(5, 5, 5, 5);
            gv.setHorizontalSpacing(10);
            gv.setBackgroundColor(getResources().getColor(R.color.white));
            gv.setVerticalSpacing(10);
            gv.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT));

            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setAdapter(new HomeStudyMethodGridViewAdapter(mContext, (ArrayList) sm.getData()));
            // Pages are placed by id rather than by arrival order, so id 1 lands at index 0; each
            // id minus one must not exceed the number of pages already added, as when ids arrive
            // as 1, 2, 3.
            vList.add(sm.getId() - 1, gv);
        }
        return vList;
    }

    /**
     * 获取数据
     */
    private void loadingData() {
        // is_traditional carries the app's language setting; the userId parameter is added only
        // when a user is logged in.
        String url = URLApi.VISIT_SERVE_URL + "HealthTreatment/api/more/tblskill!get.do?is_traditional="
                + BaseActivity.i_localLanguage;
        if (BaseActivity.isLogin()) {
            url += "&userId=" + Consts.user.getUser().getUserId();
        }
        BaseActivity.setSubmit(new HttpRunnable(url) {
            public void run() {
                // Runs inside the HttpRunnable submitted through BaseActivity.setSubmit; the
                // result reaches the UI only through handler.sendEmptyMessage.
                String json = getJson(this.url);
                smdi = gson.fromJson(json, StudyMethodDataInfo.class);
                // A null parse result is reported as -1 so that handler still dismisses the
                // dialog.
                handler.sendEmptyMessage(smdi == null ? -1 : smdi.getStatus());
            }
        });
    }
}
