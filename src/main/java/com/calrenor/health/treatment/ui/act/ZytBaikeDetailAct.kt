/*
 * Shows an article screen with two feedback buttons, "useful" and "useless", plus collect and
 * share icons that setTitlebar builds in code and puts in the title bar. initView binds the
 * layout's views. Every clickable view sends its clicks to this activity, and click picks an
 * action by view id. A feedback button's state is kept only in the selected flags of its views.
 * The other actions only show a toast.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytScreen

class ZytBaikeDetailAct : ZytBaseAct() {

    private lateinit var mUsefulView: RelativeLayout
    private lateinit var mUsefulTv: TextView
    private lateinit var mUsefulIv: ImageView
    private lateinit var mUselessView: RelativeLayout
    private lateinit var mUselessTv: TextView
    private lateinit var mUselessIv: ImageView
    private lateinit var mRichTextTv: TextView
    private lateinit var mVideoCourseView: LinearLayout
    private lateinit var mArticleRecoView: LinearLayout
    private lateinit var mExpandMoreView: LinearLayout

    /**
     * Runs during construction, so the title bar flag is already set before any lifecycle callback
     * runs.
     */
    init {
        setHasTitlebar(true)
    }

    /**
     * The ids must exist in the layout given to setView in onCreate. Otherwise findViewById yields
     * null, and assigning that to these non-null lateinit fields throws.
     */
    override fun initView() {
        mUsefulView = findViewById(R.id.id_baike_detail_useful_rlayout)
        mUsefulTv = findViewById(R.id.id_baike_detail_useful_tv)
        mUsefulIv = findViewById(R.id.id_baike_detail_useful_iv)
        mUselessView = findViewById(R.id.id_baike_detail_useless_rlayout)
        mUselessTv = findViewById(R.id.id_baike_detail_useless_tv)
        mUselessIv = findViewById(R.id.id_baike_detail_useless_iv)
        mRichTextTv = findViewById(R.id.id_baike_detail_rich_text)
        mVideoCourseView = findViewById(R.id.id_baike_detail_video_course)
        mArticleRecoView = findViewById(R.id.id_baike_detail_article_reco)
        mExpandMoreView = findViewById(R.id.id_baike_detail_expand_more)

        // These three views, together with the two title bar icons, are the views whose ids click
        // handles.
        mUsefulView.setOnClickListener(this)
        mUselessView.setOnClickListener(this)
        mExpandMoreView.setOnClickListener(this)
    }

    override fun loadData() {

    }

    override fun setTitlebar() {
        super.setTitlebar()

        getTitlebar().setCenterTitle("科普文章")

        // Width wraps the icons, height fills the title bar and the gravity is vertically
        // centered, so the two 20dp icons sit in the middle of the bar's height.
        val rightLayout = LinearLayout(this)
        rightLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        rightLayout.orientation = LinearLayout.HORIZONTAL
        rightLayout.gravity = Gravity.CENTER_VERTICAL

        val collectIv = ImageView(this)
        collectIv.id = R.id.id_baikeview_collect
        // dp2px gives a float and toInt truncates it, so a result of 52.5 px becomes 52.
        collectIv.layoutParams = LinearLayout.LayoutParams(
                ZytScreen.dp2px(20f).toInt(),
                ZytScreen.dp2px(20f).toInt())
        collectIv.scaleType = ImageView.ScaleType.CENTER_CROP
        collectIv.setImageResource(R.drawable.ic_uncollected)
        rightLayout.addView(collectIv)

        val shareIv = ImageView(this)
        shareIv.id = R.id.id_baikeview_share
        val shareParams = LinearLayout.LayoutParams(
                ZytScreen.dp2px(20f).toInt(),
                ZytScreen.dp2px(20f).toInt())
        // Only the share icon gets a margin, which leaves a 12dp gap after the collect icon
        // because the row is laid out left to right.
        shareParams.leftMargin = ZytScreen.dp2px(12f).toInt()
        shareIv.layoutParams = shareParams
        shareIv.scaleType = ImageView.ScaleType.CENTER_CROP
        shareIv.setImageResource(R.drawable.ic_share)
        rightLayout.addView(shareIv)

        getTitlebar().setRightCusView(rightLayout)

        // Both icon ids are matched in click.
        collectIv.setOnClickListener(this)
        shareIv.setOnClickListener(this)
    }

    /**
     * Sets one flag on the container, label and icon so the whole group shows a single state.
     * click reads the current state back from mUsefulView.
     */
    private fun updateUsefulBtnState(selected: Boolean) {
        mUsefulView.isSelected = selected
        mUsefulTv.isSelected = selected
        mUsefulIv.isSelected = selected
    }

    /**
     * Same as updateUsefulBtnState, but for the useless group. Neither method touches the other
     * group.
     */
    private fun updateUselessBtnState(selected: Boolean) {
        mUselessView.isSelected = selected
        mUselessTv.isSelected = selected
        mUselessIv.isSelected = selected
    }

    /**
     * Supplies the layout whose ids initView looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_baike_detail_act)
    }

    /**
     * Returns true for the ids it handles. Each feedback tap flips its own group: an unselected
     * group becomes selected, and a second tap clears it. The collect branch also answers
     * id_toolbar_right_layout. The expand-more branch shows a toast and then reaches return false,
     * the same as any unmatched id.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_baike_detail_useful_rlayout -> {
                ZytHelper.toastShort("有用")
                updateUsefulBtnState(!mUsefulView.isSelected)
                return true
            }

            R.id.id_baike_detail_useless_rlayout -> {
                ZytHelper.toastShort("没用")
                updateUselessBtnState(!mUselessView.isSelected)
                return true
            }

            R.id.id_baikeview_collect,
            R.id.id_toolbar_right_layout -> {
                ZytHelper.toastShort("收藏")
                return true
            }

            R.id.id_baikeview_share -> {
                ZytHelper.toastShort("分享")
                return true
            }

            R.id.id_baike_detail_expand_more -> {
                ZytHelper.toastShort("展开更多")
            }
        }
        return false
    }

}
