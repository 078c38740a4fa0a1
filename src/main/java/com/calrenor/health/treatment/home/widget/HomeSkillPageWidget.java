/*
 * Shows one category block: a titlebar with icon, title and optional adult/child tabs, a
 * two-column grid of entries, and a show-more toggle. setData receives a map of category beans.
 * updateDataToView picks which bean to show from the keys present and the isAdultOrChild flag, and
 * fills the list the adapter was built on. setSubTitlebar then styles the titlebar for the chosen
 * key. Tab clicks set the flag, collapse show-more and rebuild, while the show-more click flips
 * the expand state and passes it to the adapter.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.utils.TLogUtil;
import com.calrenor.health.treatment.home.adapter.HomeSkillPageWidgetAdapter;
import com.calrenor.health.treatment.home.entity.HomeSkillData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSkillPageWidget extends MyLinearLayout {
    private static final String TAG = HomeSkillPageWidget.class.getSimpleName();
    /**
     * Mirrors the expand state last sent to the adapter; the show-more click reads it to choose
     * the opposite state.
     */
    private boolean isShowMore = false;

    private ImageView mTitlebarIv;
    private TextView mTitlebarTitle;
    private TextView mTitlebarAdultTab;
    private TextView mTitlebarChildTab;
    private ImageView mTitlebarAdultSelectedIv;
    private ImageView mTitlebarChildSelectedIv;


    private View mShowMoreRlayout;
    private TextView mShowMoreTv;
    private ImageView mShowMoreIv;
    private RecyclerView mRView;

    /**
     * Kept even when null or empty, so isHaveAdultTab and isHaveChildTab treat it as having no
     * data.
     */
    private Map<String, HomeSkillData.HomeSkillDataBean> mDataMap;
    private HomeSkillPageWidgetAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter in init, so updates change it in place
     * and then call notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<HomeSkillData.HomeSkillDataBean.DataBean> mDataList;

    /**
     * Only stored here and forwarded to the adapter; nothing else in this class reads it.
     */
    private int mCurPageType = 1;
    /**
     * 标示成人与儿童页面，false->成人；true->儿童
     * */
    private boolean isAdultOrChild = false;


    public HomeSkillPageWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_home_skill_page, this);
        init();
    }

    public HomeSkillPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_home_skill_page, this);
        init();
    }

    public void setData(Map<String, HomeSkillData.HomeSkillDataBean> mDataMap) {
        this.mDataMap = mDataMap;
        if (mDataMap == null || mDataMap.isEmpty()) return;
        // Tab clicks are wired only when both the adult and child sides have non-empty data.
        // Otherwise the tabs never switch, and listeners set by an earlier call stay attached.
        if (isHaveAdultTab() && isHaveChildTab()){
            mTitlebarAdultTab.setOnClickListener(mOnClickListener);
            mTitlebarChildTab.setOnClickListener(mOnClickListener);
        }
        updateDataToView();
    }

    public void setmCurPageType(int mCurPageType) {
        this.mCurPageType = mCurPageType;
        // init always creates the adapter, so this check only matters if the setter runs before
        // the constructor finishes.
        if(mAdapter != null){
            mAdapter.setmCurPageType(mCurPageType);
        }
    }

    private void init() {
        // The titlebar is an included layout, so its children are looked up through that view.
        View titlebar = findViewById(R.id.id_widget_home_skill_page_titlebar);
        mTitlebarIv = (ImageView) titlebar.findViewById(R.id.id_home_skill_page_sub_titlebar_index);
        mTitlebarTitle = (TextView) titlebar.findViewById(R.id.id_home_skill_page_sub_titlebar_title);
        mTitlebarAdultTab = (TextView) titlebar.findViewById(R.id.id_home_skill_page_sub_titlebar_adult_tv);
        mTitlebarChildTab = (TextView) titlebar.findViewById(R.id.id_home_skill_page_sub_titlebar_child_tv);
        mTitlebarAdultSelectedIv = (ImageView) titlebar.findViewById(R.id.id_home_skill_page_sub_titlebar_adult_iv);
        mTitlebarChildSelectedIv = (ImageView) titlebar.findViewById(R.id.id_home_skill_page_sub_titlebar_child_iv);

        mShowMoreRlayout = findViewById(R.id.id_widget_home_skill_page_show_more_rlayout);
        mShowMoreRlayout.setOnClickListener(mOnClickListener);
        mShowMoreTv = (TextView) findViewById(R.id.id_widget_home_skill_page_expand_tv);
        mShowMoreIv = (ImageView) findViewById(R.id.id_widget_home_skill_page_expand_iv);

        mRView = (RecyclerView) findViewById(R.id.id_widget_home_skill_page_rview);
        // Turning off nested scrolling makes drag gestures move the outer scroll view instead of
        // the grid on its own.
        mRView.setNestedScrollingEnabled(false);
        // 两列网格布局
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        mRView.setLayoutManager(manager);
        mRView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With includeEdge false and a spacing of 20, column 0 gets left 0 and right 10,
                // and column 1 gets left 10 and right 0. That gives a 20-pixel gap between the
                // columns and none on the outer edges. Every row after the first (position 2 and
                // up) gets a top offset of 20.
                int spanCount = 2; /*列数*/
                int spacing = 20; /*间距*/
                boolean includeEdge = false;/*是否计算边缘*/

                int position = parent.getChildAdapterPosition(view); // item position
                int column = position % spanCount; // item column
                if (includeEdge) {
                    /*左边缘*/
                    outRect.left = spacing - column * spacing / spanCount;

                    /*右边缘*/
                    outRect.right = (column + 1) * spacing / spanCount;

                    /*上边缘*/
                    if (position < spanCount) {
                        outRect.top = spacing;
                    }
                    /*下边缘*/
                    outRect.bottom = spacing;
                } else {
                    /*左边缘*/
                    outRect.left = column * spacing / spanCount;

                    /*右边缘*/
                    outRect.right = spacing - (column + 1) * spacing / spanCount;

                    /*上边缘*/
                    if (position >= spanCount) {
                        outRect.top = spacing; /*item top*/
                    }
                }
            }
        });

        mDataList = new ArrayList<>();
        mAdapter = new HomeSkillPageWidgetAdapter(getContext(),mDataList);
        mRView.setAdapter(mAdapter);
    }

    /**
     * Widget初始化数据
     * */
    private void updateDataToView(){
        // Clearing first means a branch that returns early leaves the grid empty rather than
        // showing the previous category.
        mDataList.clear();
        // Skill wins if it is present. The disease and keep-fit branches each need both the adult
        // and the child key, so a map holding only one of a pair falls through to the log at the
        // end.
        if (mDataMap.containsKey("Skill")){
            // 入门手法：Skill
            HomeSkillData.HomeSkillDataBean dataBean = mDataMap.get("Skill");
            setSubTitlebar(dataBean.getKey());
            mDataList.addAll(dataBean.getData());
            mAdapter.setmWidgetType(HomeSkillPageWidgetAdapter.WidgetType.Skill);
            mAdapter.notifyDataSetChanged();
        }else if(mDataMap.containsKey("AdultDisease") && mDataMap.containsKey("ChildDisease")){
            // 成人/儿童疾病：AdultDisease ，ChildDisease
            HomeSkillData.HomeSkillDataBean dataBean = null;
            // The child side is chosen when the child tab was picked or when the adult side has no
            // data. For example, with AdultDisease empty and ChildDisease holding 3 items,
            // isHaveAdultTab is false, so children are shown even while isAdultOrChild is false.
            if (isAdultOrChild || !isHaveAdultTab()){//切换选项
                dataBean = mDataMap.get("ChildDisease");
                mAdapter.setmWidgetType(HomeSkillPageWidgetAdapter.WidgetType.ChildDisease);
            }else{
                dataBean = mDataMap.get("AdultDisease");
                mAdapter.setmWidgetType(HomeSkillPageWidgetAdapter.WidgetType.AdultDisease);
            }
            // With no data the grid refreshes to empty, and the titlebar keeps whatever it showed
            // before.
            if (dataBean == null || dataBean.getData() == null || dataBean.getData().isEmpty()) { mAdapter.notifyDataSetChanged(); return; }
            setSubTitlebar(dataBean.getKey());
            mDataList.addAll(dataBean.getData());
            mAdapter.notifyDataSetChanged();
        }else if(mDataMap.containsKey("AdultKeepFit") && mDataMap.containsKey("ChildKeepFit")){
            // 成人/儿童保健：AdultKeepFit ，ChildKeepFit
            HomeSkillData.HomeSkillDataBean dataBean = null;
            // Same selection rule as the disease branch, applied to the keep-fit pair.
            if (isAdultOrChild || !isHaveAdultTab()){//切换选项
                dataBean = mDataMap.get("ChildKeepFit");
                mAdapter.setmWidgetType(HomeSkillPageWidgetAdapter.WidgetType.ChildKeepFit);
            }else{
                dataBean = mDataMap.get("AdultKeepFit");
                mAdapter.setmWidgetType(HomeSkillPageWidgetAdapter.WidgetType.AdultKeepFit);
            }
            if (dataBean == null || dataBean.getData() == null || dataBean.getData().isEmpty()) { mAdapter.notifyDataSetChanged(); return; }
            setSubTitlebar(dataBean.getKey());
            mDataList.addAll(dataBean.getData());
            mAdapter.notifyDataSetChanged();
        }else {
            // Reached for an empty map or a half pair, such as AdultDisease without ChildDisease;
            // the list is already cleared at this point.
            TLogUtil.e(TAG,"mDataMap无数据或数据不全！");
        }
    }

    private boolean isHaveAdultTab(){
        // True when the map is non-null and at least one of AdultDisease or AdultKeepFit has a
        // non-null, non-empty data list.
        return mDataMap != null && (mDataMap.containsKey("AdultDisease") || mDataMap.containsKey("AdultKeepFit")) && ((mDataMap.get("AdultDisease") != null && mDataMap.get("AdultDisease").getData() != null && !mDataMap.get("AdultDisease").getData().isEmpty())||(mDataMap.get("AdultKeepFit") != null && mDataMap.get("AdultKeepFit").getData() != null && !mDataMap.get("AdultKeepFit").getData().isEmpty())) ? true : false;
    }

    private boolean isHaveChildTab(){
        // Mirror of isHaveAdultTab for ChildDisease and ChildKeepFit.
        return mDataMap != null && (mDataMap.containsKey("ChildDisease") || mDataMap.containsKey("ChildKeepFit")) && ((mDataMap.get("ChildDisease") != null && mDataMap.get("ChildDisease").getData() != null && !mDataMap.get("ChildDisease").getData().isEmpty())||(mDataMap.get("ChildKeepFit") != null && mDataMap.get("ChildKeepFit").getData() != null && !mDataMap.get("ChildKeepFit").getData().isEmpty())) ? true : false;
    }



    /**
     * 根据收到的key进行子标题的设置
     * */
    private void setSubTitlebar(String key){
        // An empty key returns before any titlebar view is changed.
        if (TextUtils.isEmpty(key)) return;
        //设置成人与儿童Tab是否显示
        if (isHaveAdultTab() && isHaveChildTab()){
            mTitlebarAdultSelectedIv.setVisibility(VISIBLE);
            mTitlebarAdultTab.setVisibility(VISIBLE);
            mTitlebarChildSelectedIv.setVisibility(VISIBLE);
            mTitlebarChildTab.setVisibility(VISIBLE);
        }else{
            mTitlebarAdultSelectedIv.setVisibility(INVISIBLE);
            mTitlebarAdultTab.setVisibility(INVISIBLE);
            mTitlebarChildSelectedIv.setVisibility(INVISIBLE);
            mTitlebarChildTab.setVisibility(INVISIBLE);
        }

        // A key not listed here changes only the tab visibility above, leaving the icon and title
        // as they were.
        switch (key){
            case "Skill":
                // 入门手法：Skill
                mTitlebarIv.setImageResource(R.drawable.ic_rmsf_nav);
                mTitlebarTitle.setText(String.valueOf("入门手法"));
                break;
            case "AdultDisease":
                // 成人疾病：AdultDisease
                mTitlebarIv.setImageResource(R.drawable.ic_jbtl_nav);
                mTitlebarTitle.setText(String.valueOf("疾病调理"));
                mTitlebarAdultTab.setText(String.valueOf("成人疾病"));
                mTitlebarChildTab.setText(String.valueOf("儿童疾病"));
                // The selected side is blue and the other side gray. When both sides have data,
                // the other side's indicator is hidden, so only the active tab shows an indicator.
                mTitlebarAdultTab.setTextColor(getResources().getColor(R.color.font_blue1));
                mTitlebarChildTab.setTextColor(getResources().getColor(R.color.font_gray));
                // Re-shown even when the block above hid the tabs. So with only adult data, the
                // adult tab and its indicator appear while the child ones stay hidden.
                mTitlebarAdultTab.setVisibility(VISIBLE);
                mTitlebarAdultSelectedIv.setVisibility(VISIBLE);
                if (isHaveAdultTab() && isHaveChildTab()){
                    mTitlebarChildSelectedIv.setVisibility(INVISIBLE);
                }
                break;
            case "ChildDisease":
                //儿童疾病：ChildDisease
                mTitlebarIv.setImageResource(R.drawable.ic_jbtl_nav);
                mTitlebarTitle.setText(String.valueOf("疾病调理"));
                mTitlebarAdultTab.setText(String.valueOf("成人疾病"));
                mTitlebarChildTab.setText(String.valueOf("儿童疾病"));
                mTitlebarAdultTab.setTextColor(getResources().getColor(R.color.font_gray));
                mTitlebarChildTab.setTextColor(getResources().getColor(R.color.font_blue1));
                // Same as the adult case: the child tab and indicator come back even when only
                // child data exists.
                mTitlebarChildTab.setVisibility(VISIBLE);
                mTitlebarChildSelectedIv.setVisibility(VISIBLE);
                if (isHaveAdultTab() && isHaveChildTab()){
                    mTitlebarAdultSelectedIv.setVisibility(INVISIBLE);
                }
                break;
            case "AdultKeepFit":
                // 成人保健：AdultKeepFit
                mTitlebarIv.setImageResource(R.drawable.ic_rcbj_nav);
                mTitlebarTitle.setText(String.valueOf("日常保健"));
                mTitlebarAdultTab.setText(String.valueOf("成人保健"));
                mTitlebarChildTab.setText(String.valueOf("儿童保健"));
                mTitlebarAdultTab.setTextColor(getResources().getColor(R.color.font_blue1));
                mTitlebarChildTab.setTextColor(getResources().getColor(R.color.font_gray));
                mTitlebarAdultTab.setVisibility(VISIBLE);
                mTitlebarAdultSelectedIv.setVisibility(VISIBLE);
                if (isHaveAdultTab() && isHaveChildTab()){
                    mTitlebarChildSelectedIv.setVisibility(INVISIBLE);
                }
                break;
            case "ChildKeepFit":
                // 儿童保健：ChildKeepFit
                mTitlebarIv.setImageResource(R.drawable.ic_rcbj_nav);
                mTitlebarTitle.setText(String.valueOf("日常保健"));
                mTitlebarAdultTab.setText(String.valueOf("成人保健"));
                mTitlebarChildTab.setText(String.valueOf("儿童保健"));
                mTitlebarAdultTab.setTextColor(getResources().getColor(R.color.font_gray));
                mTitlebarChildTab.setTextColor(getResources().getColor(R.color.font_blue1));
                mTitlebarChildTab.setVisibility(VISIBLE);
                mTitlebarChildSelectedIv.setVisibility(VISIBLE);
                if (isHaveAdultTab() && isHaveChildTab()){
                    mTitlebarAdultSelectedIv.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    private void setShowMoreOrNot(boolean isShow){
        if(isShow){
            mShowMoreTv.setText(String.valueOf("收起更多"));
            mShowMoreIv.setImageResource(R.drawable.ic_unexpand);
            isShowMore = true;
            // The instanceof test is false for a null adapter, which makes the null check
            // redundant. The flag is pushed to the adapter, and the whole grid is refreshed so it
            // can change what it shows.
            if (mRView.getAdapter() != null && mRView.getAdapter() instanceof HomeSkillPageWidgetAdapter){
                ((HomeSkillPageWidgetAdapter) mRView.getAdapter()).setmShowMore(isShowMore);
                mRView.getAdapter().notifyDataSetChanged();
            }
        }else{
            mShowMoreTv.setText(String.valueOf("展开更多"));
            mShowMoreIv.setImageResource(R.drawable.ic_expand);
            isShowMore = false;
            if (mRView.getAdapter() != null && mRView.getAdapter() instanceof HomeSkillPageWidgetAdapter){
                ((HomeSkillPageWidgetAdapter) mRView.getAdapter()).setmShowMore(isShowMore);
                mRView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.id_widget_home_skill_page_show_more_rlayout:
                    // Flips the current expand state.
                    setShowMoreOrNot(isShowMore?false:true);
                    break;
                case R.id.id_home_skill_page_sub_titlebar_adult_tv:
                    // Show-more collapses before the rebuild, so a newly selected tab always
                    // starts collapsed. setShowMoreOrNot and updateDataToView each call
                    // notifyDataSetChanged, so the grid refreshes twice.
                    isAdultOrChild = false;
                    setShowMoreOrNot(false);
                    updateDataToView();
                    break;
                case R.id.id_home_skill_page_sub_titlebar_child_tv:
                    isAdultOrChild = true;
                    setShowMoreOrNot(false);
                    updateDataToView();
                    break;
            }
        }
    };

}
