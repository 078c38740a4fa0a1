/*
 * Shows five tab labels above a ViewPager with one HomeSkillPageView per tab and keeps the two in
 * step. Tab clicks only set the pager item; the page-change listener attached in onFinishInflate
 * then restyles the tabs and slides an underline by one fifth of Consts.MAX_WIDTH per index. Page
 * i matches mTabList entry i, because the pages, the highlight and the click switch all use that
 * list's order. Each page's type comes from its tab's text through getPageTypeByTab.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.home.adapter.HomeSkillClassifyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeSkillClassifyView  extends MyRelativeLayout{
    private ViewPager mViewPager;
    /**
     * Index highlighted before any page is selected; it matches offset starting at 0.
     */
    private int mDefaultTag=0;

    /**
     * Built in mTabList order by addViewToAdapter and handed to the adapter.
     */
    private ArrayList<View> mPageList;
    private HomeSkillClassifyPagerAdapter mPagerAdapter;
    private List<TextView> mTabList;

    private TextView mAnMoTab;
    private TextView mAiJiuTab;
    private TextView mGuaShaTab;
    private TextView mBaGuanTab;
    private TextView mBodyReflecxTab;
    private View mTabBottomLine;

    //下标横线当前偏移量
    private int offset = 0;
    //每个标签对应的偏移量
    private int mTabMoveWidth =0;


    public HomeSkillClassifyView(Context context) {
        super(context);
        // Inflates the child layout into this view before init looks up its children; both
        // constructors do this.
        LayoutInflater.from(context).inflate(R.layout.view_home_skill_classify,this);
        init();
    }

    public HomeSkillClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_skill_classify,this);
        init();
    }

    private void init() {
        mAnMoTab = (TextView)findViewById(R.id.id_view_home_skill_classify_anmo_tab);
        mAiJiuTab = (TextView)findViewById(R.id.id_view_home_skill_classify_aijiu_tab);
        mGuaShaTab = (TextView)findViewById(R.id.id_view_home_skill_classify_guasha_tab);
        mBaGuanTab = (TextView)findViewById(R.id.id_view_home_skill_classify_baguan_tab);
        mBodyReflecxTab = (TextView)findViewById(R.id.id_view_home_skill_classify_reflecx_tab);
        mTabBottomLine = findViewById(R.id.id_view_home_skill_classify_tab_bottom_line);
        mViewPager = (ViewPager)findViewById(R.id.id_view_home_skill_classify_vp);
        mAnMoTab.setOnClickListener(mOnClickListener);
        mAiJiuTab.setOnClickListener(mOnClickListener);
        mGuaShaTab.setOnClickListener(mOnClickListener);
        mBaGuanTab.setOnClickListener(mOnClickListener);
        mBodyReflecxTab.setOnClickListener(mOnClickListener);

        // This order, not the layout order, defines the page indices: 0 mAnMoTab, 1 mAiJiuTab, 2
        // mBaGuanTab, 3 mGuaShaTab, 4 mBodyReflecxTab, matching the indices used in
        // mOnClickListener.
        mTabList = new ArrayList<TextView>();
        mTabList.add(mAnMoTab);
        mTabList.add(mAiJiuTab);
        mTabList.add(mBaGuanTab);
        mTabList.add(mGuaShaTab);
        mTabList.add(mBodyReflecxTab);

        // setTabStyle and initTabWidth need only the tabs and the underline, so they can run
        // before the pager has an adapter.
        setTabStyle(mDefaultTag);
        initTabWidth();
        initViewPager();
    }

    private void initViewPager() {
        mPageList = new ArrayList<View>();
        addViewToAdapter();
        mPagerAdapter = new HomeSkillClassifyPagerAdapter(mPageList,getContext());
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * One page per tab; a tab whose text matches none of the labels in getPageTypeByTab yields a
     * page of type 0.
     */
    private void addViewToAdapter() {
        for(int i=0; i < mTabList.size(); i++)
        {
            HomeSkillPageView itemView = new HomeSkillPageView(getContext());
            itemView.setPageType(getPageTypeByTab(mTabList.get(i).getText().toString()));
            mPageList.add(itemView);
        }
    }

    /**
     * Maps tab text by exact string match: the five known labels give types 1 to 5 and anything
     * else gives 0. The numbers are assigned per label, not per position in mTabList.
     */
    private int getPageTypeByTab(String tabName)
    {
        int pageType = 0;
        switch (tabName)
        {
            case "\u6309\u6469":
            {
                pageType = 1;
            }
            break;
            case "\u827e\u7078":
            {
                pageType = 4;
            }
            break;
            case "\u62d4\u7f50":
            {
                pageType = 3;
            }
            break;
            case "\u522e\u75e7":
            {
                pageType = 2;
            }
            break;
            case "\u624b\u8033\u8db3":
            {
                pageType = 5;
            }
            break;
                default:
                     pageType = 0;
                    break;
        }

        return pageType;
    }

    /**
     * 标签选中状态切换
     * @param curTagIndex
     */
    private  void setTabStyle(int curTagIndex)
    {
         // Out-of-range indices are clamped: -1 highlights the first tab and 7 the last, so a bad
         // index never throws here.
         if(curTagIndex < 0)
         {
             curTagIndex = 0;
         }
        if(curTagIndex >= mTabList.size())
        {
            curTagIndex = mTabList.size() -1;
        }

        // Every tab is restyled on each call, so exactly one ends up highlighted (black,
        // fake-bold, 17 sp) and the rest gray, regular, 16 sp.
        for(int i=0; i< mTabList.size() ;i++)
        {
            if(i==curTagIndex)
            {
                mTabList.get(i).setTextColor(getResources().getColor(R.color.font_black));

                mTabList.get(i).getPaint().setFakeBoldText(true);//加粗

                mTabList.get(i).setTextSize(17);
            }else
            {
                mTabList.get(i).setTextColor(getResources().getColor(R.color.font_gray));

                mTabList.get(i).setTextSize(16);

                mTabList.get(i).getPaint().setFakeBoldText(false);//不加粗
            }
        }
    }

    private void initTabWidth()
    {
        // Each underline step is a fifth of Consts.MAX_WIDTH, truncated: with 1082 it is 216, and
        // the underline itself is given the same 216 width.
        mTabMoveWidth  = (int)(Consts.MAX_WIDTH / 5.0);
        ViewGroup.LayoutParams params = mTabBottomLine.getLayoutParams();
        params.width = Consts.MAX_WIDTH / 5;
        mTabBottomLine.setLayoutParams(params);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only moves the pager; styling and underline movement follow from onPageSelected, so
            // tab clicks and swipes share one path.
            switch (v.getId())
            {
                case R.id.id_view_home_skill_classify_aijiu_tab:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.id_view_home_skill_classify_anmo_tab:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.id_view_home_skill_classify_baguan_tab:
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.id_view_home_skill_classify_guasha_tab:
                    mViewPager.setCurrentItem(3);
                    break;
                case R.id.id_view_home_skill_classify_reflecx_tab:
                    mViewPager.setCurrentItem(4);
                    break;
                    default:
                        break;

            }
        }
    };

    /**
     * 控制游标的变化 实现ViewPager 滑动 到 下标横线 平滑移动
     */
    @Override
    protected void onFinishInflate() {
        // Runs after this view's XML has been inflated, by which time init has already found
        // mViewPager.
        super.onFinishInflate();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // num is the underline's target x, the position times mTabMoveWidth; with a step
                // of 216, going from page 1 to page 3 animates from 216 to 648.
                Animation animation = null ;
                int num = 0;
                setTabStyle(position);
                switch (position){
                    case 0:
                        num = 0 * mTabMoveWidth;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 1:
                        num = 1 * mTabMoveWidth;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 2:
                        num = 2 * mTabMoveWidth;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 3:
                        num = 3 * mTabMoveWidth;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                    case 4:
                        num = 4 * mTabMoveWidth;
                        animation = new TranslateAnimation(offset, num, 0, 0);
                        break;
                }
                // offset keeps the end point, so the next animation starts where this one leaves
                // the line.
                if(offset != num)
                {
                    offset =num;
                }

                // setFillAfter keeps the underline at its end position after the 300 ms animation,
                // since a TranslateAnimation does not move the view's layout position.
                animation.setFillAfter(true);
                animation.setDuration(300);
                mTabBottomLine.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 显示当前界面
     * @param curTagIndex
     */
    public void setShowPage(int curTagIndex)
    {
        // Ignores indices outside the five pages; an in-range change scrolls smoothly and fires
        // onPageSelected, which restyles the tabs and moves the underline.
        if(curTagIndex >= 0 && curTagIndex < mTabList.size() && mViewPager != null)
        {
            mViewPager.setCurrentItem(curTagIndex,true);
        }
    }
}
