/*
 * Builds a three-part screen in code: a narrow column holding a sliding indicator bar, a vertical
 * column of text tabs whose titles come from a string array, and an inflated content area holding
 * a label strip and a vertical list. The init block calls initView, which creates the indicator,
 * then the tab column, then the content, and finally highlights tab 0. Tapping a tab goes through
 * onClick to swichTab, which recolors every tab via setTab and animates the indicator to the
 * tapped row. Between clicks, the indicator's position is kept only in offsetTabLine.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytLabel
import com.calrenor.health.treatment.ui.adapter.ZytBaikeAdapter
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

/**
 * Children are placed by RelativeLayout rules: the indicator column sits at the left edge, the tab
 * column is RIGHT_OF it by id, and the content is RIGHT_OF the tab column. Each id set in the
 * create methods must match the rule that refers to it.
 */
class ZytBaikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        const val TAG = "ZytBaikeView"
    }

    private lateinit var mSubtabView: ZytLabelView
    private lateinit var mRView: RecyclerView
    private lateinit var mTabLineLayout: LinearLayout
    private lateinit var mTabLayout: LinearLayout
    private lateinit var mContentView: View

    /**
     * Vertical offset in pixels where the last animation left the indicator; swichTab uses it as
     * the start of the next animation.
     */
    private var offsetTabLine = 0.0f
    /**
     * These initializers sit above the init block, so they are already set when initView runs;
     * moving them below it would leave them at zero during construction.
     */
    private var mTabTextSize           = 15.0f
    /**
     * Row height in pixels, used both as the indicator band's height and as the per-row step in
     * swichTab. The tabs compute their 55dp height separately, so the two values must stay equal
     * for the indicator to line up.
     */
    private var mTabHeight        = ZytScreen.dp2px(55f).toInt()


    private fun createContentLayout() {
        // Inflating with a null root drops the XML root's layout params, so explicit MATCH_PARENT
        // params are set below; the RIGHT_OF rule then limits the width to the space beside the
        // tab column.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_baike_view, null)
        mContentView.id = R.id.id_baikeview_content
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_baikeview_tablayout)
        mContentView.setLayoutParams(layoutParams)
        mContentView.setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
        addView(mContentView, layoutParams)

        // The label strip and the list are looked up inside the inflated content, so these lookups
        // must follow the inflate.
        mSubtabView = mContentView.findViewById(R.id.id_baike_view_lable)
        setSubtab()

        mRView = mContentView.findViewById(R.id.id_baike_view_rview)
        setRView()
    }

    private fun createTab() {
        val len = getTabCount()
        val arrs = getTabTitles()
        for (i in 0 until len) {
            val tabView = TextView(getContext())
            // Every tab gets the same id, which onClick uses to recognise a tab; the position
            // stored in the tag is what tells the tabs apart.
            tabView.id = R.id.id_tabview_tab
            tabView.setTag(R.id.id_tag_param_1, i)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ZytScreen.dp2px(55f).toInt())
            tabView.layoutParams = layoutParams
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize)
            tabView.setTextColor(ZytRes.getColor(R.color.colorFont_3))
            tabView.gravity = Gravity.CENTER_VERTICAL
            tabView.setPadding(ZytScreen.dp2px(10f).toInt(), 0, 0, 0)
            tabView.setText(arrs[i])
            tabView.setOnClickListener(this)
            mTabLayout.addView(tabView)
        }
    }

    private fun createTabLayout() {
        mTabLayout = LinearLayout(getContext())
        val layoutParams = RelativeLayout.LayoutParams(ZytScreen.dp2px(82f).toInt(), RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.id_baikeview_tabline)
        mTabLayout.id = R.id.id_baikeview_tablayout
        mTabLayout.orientation = LinearLayout.VERTICAL
        mTabLayout.layoutParams = layoutParams
        mTabLayout.gravity = Gravity.LEFT
        mTabLayout.setBackgroundColor(ZytRes.getColor(R.color.colorMainBg))
        addView(mTabLayout)
        // createTab appends its text views to mTabLayout, so it must run after mTabLayout has been
        // created and added.
        createTab()
    }

    private fun createTabLine() {
        mTabLineLayout = LinearLayout(getContext())
        mTabLineLayout.id = R.id.id_baikeview_tabline
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        mTabLineLayout.setLayoutParams(layoutParams)
        // Gravity.CENTER centers the 23dp bar vertically inside the band, whose height
        // setTabLineWidth sets to mTabHeight, so the bar starts beside the middle of tab 0.
        mTabLineLayout.gravity = Gravity.CENTER
        addView(mTabLineLayout)

        val lineView = View(getContext())
        lineView.setLayoutParams(RelativeLayout.LayoutParams(
                ZytScreen.dp2px(3f).toInt(),
                ZytScreen.dp2px(23f).toInt()))
        lineView.setBackgroundDrawable(ZytRes.getDrawble(R.drawable.shape_tab_bottom_line))
        mTabLineLayout.addView(lineView)

        setTabLineWidth()
    }


    private fun getTabCount(): Int {
        // Re-reads the string array for each check. An empty array gives 0, so no tabs are built
        // and setTab loops over nothing.
        return if (getTabTitles().isNotEmpty()) getTabTitles().size else 0
    }

    private fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.baike_left_tab_titles)
    }

    init {
        initView()
    }

    private fun initView(){
        createTabLine()
        createTabLayout()
        createContentLayout()
        // setTab reads the tabs by child index, so it must come after createTabLayout has added
        // them.
        setTab(0)
    }

    private fun setRView(){
        val layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        mRView.layoutManager = layoutManager

        // Fills the list with fourteen identical entries and hands them to ZytBaikeAdapter
        // together with this view's context.
        val list = ArrayList<String>()
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        list.add("aaa")
        val adapter = ZytBaikeAdapter(this.context, list)
        mRView.adapter = adapter
    }

    private fun setSubtab(){
        // Builds twenty-three labels, each with first argument "1" and third argument 0, and
        // passes them to the label strip in one setLabels call.
        val list = ArrayList<ZytLabel>()
        list.add(ZytLabel("1","全部",0))
        list.add(ZytLabel("1","艾灸",0))
        list.add(ZytLabel("1","拔罐",0))
        list.add(ZytLabel("1","刮痧",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴faaaaaaaaaaaaaaaaaaa位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴fafsfasdf位",0))
        list.add(ZytLabel("1","穴fafasf位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴fafafafaaaaaaaaaaafa位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","faaaaaaaaaaaa穴位",0))
        list.add(ZytLabel("1","穴位",0))
        list.add(ZytLabel("1","穴位",0))


        mSubtabView.setLabels(list)
    }

    private fun setTab(tabIndex: Int){
        var index = tabIndex
        if (index < 0 || index > getTabCount()) {
            index = 0
        }
        val len = getTabCount()
        // Walks every tab child, giving the selected one green text on white and the rest the
        // normal colors, so only one tab looks selected at a time. The cast assumes every child of
        // mTabLayout is a TextView.
        for (i in 0 until len) {
            val view = mTabLayout.getChildAt(i) as TextView
            if (index == i) {
                view.setTextColor(ZytRes.getColor(R.color.colorFontGreen))
                view.setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
            } else {
                view.setTextColor(ZytRes.getColor(R.color.colorFont_3))
                view.setBackgroundColor(ZytRes.getColor(R.color.colorMainBg))
            }
        }
    }

    /**
     * Sets the indicator band's height, not its width, to mTabHeight so that it matches one tab
     * row.
     */
    private fun setTabLineWidth() {
        val params = mTabLineLayout.layoutParams
        params.height = mTabHeight
        mTabLineLayout.setLayoutParams(params)
    }

    private fun swichTab(pos: Int) {
        setTab(pos)

        // The animation moves the band along the Y axis from its previous row to the new one. For
        // example, going from tab 0 to tab 2 runs from 0 to 2 × mTabHeight, which is 110dp in
        // pixels.
        val preX = offsetTabLine
        val currentX = (pos * mTabHeight).toFloat()
        val animation = TranslateAnimation(0f, 0f, preX, currentX)
        if (offsetTabLine != currentX) {
            offsetTabLine = currentX
        }
        // TranslateAnimation moves only the drawing, not the layout, so fillAfter keeps the band
        // shown at the new row. offsetTabLine remembers that row, so the next animation starts
        // from it instead of jumping back to 0.
        animation.fillAfter = true
        animation.duration = 300
        mTabLineLayout.startAnimation(animation)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.id_tabview_tab ->{
                // The tag was set to the tab's index in createTab; views with any other id are
                // ignored.
                val index = v.getTag(R.id.id_tag_param_1) as Int
                swichTab(index)
            }
        }
    }
}
