/*
 * Auto-playing, looping banner carousel. setData turns Gson-parsed map entries into HomePageBanner
 * objects and converts each comma-separated backGroundColor into a #FF-prefixed hex string.
 * setupPager then sizes the ViewPager from Consts.MAX_WIDTH at the DEFAULT_WIDTH to DEFAULT_HEIGHT
 * ratio, installs an adapter with a near-endless page count and starts mRunnable. mRunnable
 * advances one page every PLAY_DELAY and reposts itself until it is removed. While pages scroll,
 * the optional colour listener receives either a fixed colour or a blend of two neighbouring
 * banner colours.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.TLogUtil;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.PointGroup;
import com.calrenor.health.treatment.common.widget.TRoundCornerImage;
import com.calrenor.health.treatment.home.activity.HomeWebViewActivity;
import com.calrenor.health.treatment.home.entity.Banner;
import com.calrenor.health.treatment.home.entity.HomePageBanner;
import com.calrenor.health.treatment.home.entity.HomePageData;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends MyRelativeLayout {
    private static final String TAG = HomeBannerView.class.getSimpleName();

    /**一张图自动变换时间间隔*/
    final long PLAY_DELAY = 5000;
    /**用以存放首页轮播图的默认高宽 */
    private int DEFAULT_HEIGHT = 280;
    /**
     * Only the height-to-width ratio is used, in setupPager; the (context, width, height)
     * constructor replaces both values.
     */
    private int DEFAULT_WIDTH = 750;

    /**首页Banner*/
    private ViewPager mHomeBannerViewPager;
    /**首页轮播图时的别的控件背景色渐变监听*/
    private HomePageView.OnScrollColorChangeListener mOnScrollColorChangeListener;

    /**
     * Set to the banner count by setData; while it is 0 or 1, mRunnable does not advance pages,
     * and it is the divisor for colour indexes.
     */
    private int mBannerCount = 0;
    //轮播图下的指示点
    private PointGroup pointGroup;

    /**
     * One colour string per banner, in banner order, looked up by page index modulo mBannerCount.
     */
    private ArrayList<String> mTitleBarBgColors;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner there is nothing to rotate, but the runnable still reposts
            // itself below.
            if (mBannerCount > 1){
                int curIndex = mHomeBannerViewPager.getCurrentItem();
                // getCount is Integer.MAX_VALUE, so the index keeps rising and instantiateItem
                // maps it back onto the real list with modulo.
                mHomeBannerViewPager.setCurrentItem(++curIndex);
            }
            // Reposting is what repeats playback; setupPager and onDetachedFromWindow remove the
            // pending run to restart or stop the cycle.
            mHomeBannerViewPager.postDelayed(mRunnable, PLAY_DELAY);
        }
    };

    public HomeBannerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
        init();
    }
    public HomeBannerView(Context context,int width, int height) {
        super(context);
        setWH ( width, height);
        LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
        init();
    }
    public HomeBannerView(Context context, List<Banner> list, int width, int height) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
        init();

        if (list != null && list.size() <= 0){

        }
    }
    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_widget_my_view_page, this);
        init();
    }
    //轮播图滑动过程监听
    public void setmOnScrollColorChangeListener(
            HomePageView.OnScrollColorChangeListener mOnScrollColorChangeListener) {
        this.mOnScrollColorChangeListener = mOnScrollColorChangeListener;
    }

    private void setWH (int width, int height){
        DEFAULT_HEIGHT = height;
        DEFAULT_WIDTH = width;
    }
    private void init(){
        mHomeBannerViewPager = (ViewPager) findViewById(R.id.home_banner_viewpage);
        pointGroup = (PointGroup) findViewById(R.id.mPointGroup);
        mTitleBarBgColors = new ArrayList<>();
    }

    //直接通过GSON解析了
    public void setData(HomePageData.HomePageDataBean data){
        // A null or empty payload returns early and leaves the current pager, colours and count
        // unchanged.
        if(data==null || data.getData()==null
                || data.getData().isEmpty()){
            return;
        }
        List<HomePageBanner> banners = new ArrayList<>();
        // Colours are rebuilt on each call so their indexes line up with the new banner list.
        if (mTitleBarBgColors == null) {
            mTitleBarBgColors = new ArrayList<String>();
        }else{
            mTitleBarBgColors.clear();
        }
        for(int i = 0 ; i < data.getData().size();i++){
            // Gson leaves untyped list items as LinkedTreeMap, so each item is cast and its fields
            // are copied by key into a HomePageBanner.
            LinkedTreeMap<String,String>tmpMap = (LinkedTreeMap<String,String>)data.getData().get(i);
            HomePageBanner tmpBanner = new HomePageBanner();
            tmpBanner.setId(tmpMap.get("id"));
            tmpBanner.setImageName(tmpMap.get("imageName"));
            tmpBanner.setTitle(tmpMap.get("title"));
            tmpBanner.setUrl(tmpMap.get("url"));
            tmpBanner.setSeq(tmpMap.get("seq"));
            tmpBanner.setBackGroundColor(tmpMap.get("backGroundColor"));
            // A banner with no backGroundColor key gives null here, and split then throws
            // NullPointerException.
            mTitleBarBgColors.add(colorDecimalToHexadecimal(tmpMap.get("backGroundColor")));
            banners.add(tmpBanner);
        }
        if (!banners.isEmpty()){
            mBannerCount = banners.size();
            setupPager(banners);
        }
    }

    /**
     * 颜色值十进制逗号分隔转十六进制
     * <br />如：52,17,52 -->#FF341134
     * @param decimalColor 十进制格式的颜色值
     * @return Hexadecimal 十六进制格式的颜色值
     */
    private String colorDecimalToHexadecimal(String decimalColor){
        // Example: "0,128,255" splits into three parts that become "0", "80" and "ff", padded to
        // "00", "80" and "ff", giving #FF0080ff.
        String[] rgbArr = decimalColor.split(",");
        //透明度固定为FF
        StringBuffer sb = new StringBuffer("#FF");
        // Any part count other than three only logs an error, and the bare "#FF" prefix is
        // returned.
        if(rgbArr != null && rgbArr.length == 3){
            for(String rgb : rgbArr){
                // Integer.decode also reads forms like 0x1F, reads a leading zero as octal, and
                // throws NumberFormatException on parts with spaces such as " 17".
                rgb = Integer.toHexString(Integer.decode(rgb));
                sb.append(formatColorValue(rgb));
            }
        }else{
            TLogUtil.e(TAG,"---decimalColor格式有误");
        }
        return sb.toString();
    }
    private String formatColorValue(String str){
        // Pads one digit to two, e.g. "a" becomes "0a", and keeps only the first two characters of
        // longer values, so 300 (hex 12c) becomes "12".
        if (str.length() != 2){
            if(str.length() == 1){
                str = "0" + str;
            }else{
                str = str.substring(0, 2);
            }

        }
        return str;
    }

    private void setupPager(final List<HomePageBanner> list) {
        // 计算真实的按照比例的宽高
        int width = Consts.MAX_WIDTH;
        // Example: with a MAX_WIDTH of 1080 and the default 750 by 280 ratio, height is 1080 * 280
        // / 750 = 403 after integer division; multiplying first keeps the precision.
        int height = width * DEFAULT_HEIGHT / DEFAULT_WIDTH;

        // 更新ViewPager高宽
        mHomeBannerViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        // 设置切换时间
        HomeViewPagerScroller scroller = new HomeViewPagerScroller(getContext());
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(mHomeBannerViewPager);

        // 控制循环
        mHomeBannerViewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // The near-endless count lets paging keep moving forward; instantiateItem wraps
                // each position back onto the real list.
                return Integer.MAX_VALUE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(final ViewGroup container, int position) {
                // Example: with 3 banners, virtual page 7 shows banner 7 % 3 = 1.
                position %= list.size();
                final HomePageBanner banner = list.get(position);

                final Context context = container.getContext();
                View view = LayoutInflater.from(context).inflate(R.layout.home_viewpager_item, container, false);
                ImageView img = (ImageView) view.findViewById(R.id.home_viewpager_item_iv);
                ((TRoundCornerImage)img).setBorderRadius(15, 15, 15, 15);

                mImageLoader.addTask(banner.getImageName(), img);

                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only banners with a non-empty URL react to a tap, opening
                        // HomeWebViewActivity with that URL as path and the banner title.
                        if(banner.getUrl()!=null && banner.getUrl().length()>0){
                            Bundle bundle = new Bundle();
                            bundle.putString("path", banner.getUrl());
                            bundle.putString("title", banner.getTitle());
                            Utils.setIntent(context, HomeWebViewActivity.class, bundle);
                        }
                    }
                });
                // Each created page reports the first banner's colour, not its own, so the
                // listener starts from banner 0.
                if(mOnScrollColorChangeListener!=null && mTitleBarBgColors!=null && !mTitleBarBgColors.isEmpty()){
                    mOnScrollColorChangeListener.onSetBackgrouColor(Color.parseColor(mTitleBarBgColors.get(0)));
                }

                container.addView(view);
                return view;
            }
        });
        // One dot per real banner; with a single banner the dots are hidden.
        pointGroup.setPoints(list.size());
        if(list.size() == 1){
            pointGroup.setVisibility(View.GONE);
        }

        mHomeBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                int curItem = mHomeBannerViewPager.getCurrentItem();
                Log.i("viewpager", "--arg0="+arg0+"---arg1="+arg1+"---arg2="+arg2+"---curItem="+curItem);
                // arg2 is the pixel offset, so a settled page with offset 0, or a missing
                // listener, skips the colour update.
                if(mOnScrollColorChangeListener==null || arg2==0){
                    return;
                }
                // Page 0 and a drag that stays on the current item get a fixed colour. When the
                // current item is past arg0, the fraction arg1 blends the previous banner's colour
                // into the current one's; for example, with 3 banners, current item 4 and arg0 3,
                // colours 0 and 1 are blended. In that branch curItem is at least 1, so curItem -
                // 1 is not negative.
                if(curItem == 0){
                    mOnScrollColorChangeListener.onSetBackgrouColor(Color.parseColor(mTitleBarBgColors.get(curItem%mBannerCount)));
                }else if(arg0 == curItem){
                    mOnScrollColorChangeListener.onSetBackgrouColor(Color.parseColor(mTitleBarBgColors.get(curItem%mBannerCount)));
                }else if(curItem > arg0){
                    mOnScrollColorChangeListener.onScrollByColor(arg1, Color.parseColor(mTitleBarBgColors.get((curItem-1)%mBannerCount))
                            , Color.parseColor(mTitleBarBgColors.get(curItem%mBannerCount)));
                }
            }

            @Override
            public void onPageSelected(int arg0) {
                pointGroup.resetCurrentView(arg0);
            }
        });
        // Removing first keeps a repeated setData from stacking a second playback loop on the same
        // pager.
        mHomeBannerViewPager.removeCallbacks(mRunnable);
        mHomeBannerViewPager.postDelayed(mRunnable, PLAY_DELAY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    };

    @Override
    public void onDetachedFromWindow() {
        // Cancels the pending self-reposting runnable so playback stops once the view leaves the
        // window.
        mHomeBannerViewPager.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    };
}
