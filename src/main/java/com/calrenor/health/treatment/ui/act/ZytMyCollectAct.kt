/*
 * Hosts the user's collection view and adds a text button to the title bar that toggles an edit
 * mode. Each tap flips editFlag, swaps the button label and passes the new state to
 * ZytMyCollectView. When that view reports a change through its callback, the flag and label
 * return to the non-edit state here without calling setEditState.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytMyCollectView
import com.calrenor.health.treatment.util.ZytRes

class ZytMyCollectAct : ZytBaseAct() {

    private lateinit var mCancelDeleteTv: TextView

    private lateinit var mMyCollectView: ZytMyCollectView

    /**
     * Tracks the label on mCancelDeleteTv: false goes with the first label and true with the
     * second.
     */
    private var editFlag = false

    init {
        setHasTitlebar(true)
    }

    override fun setTitlebar() {
        super.setTitlebar()

        var res = ZytRes
        getTitlebar().setCenterTitle(res.getString(R.string.str_my_collect))

        mCancelDeleteTv = TextView(this)
        var paramsTv = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        mCancelDeleteTv.layoutParams = paramsTv
        mCancelDeleteTv.text = "编辑"
        mCancelDeleteTv.setTextColor(res.getColor(R.color.colorFont_2))
        mCancelDeleteTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        getTitlebar().setRightCusView(mCancelDeleteTv)
        // Routes taps to click, which identifies this button by reference.
        mCancelDeleteTv.setOnClickListener(this)
    }

    override fun click(v: View): Boolean {
        if (v === mCancelDeleteTv) {
            if (!editFlag) {
                editFlag = true
                mCancelDeleteTv.text = "取消"
            } else {
                editFlag = false
                mCancelDeleteTv.text = "编辑"
            }
            mMyCollectView.setEditState(editFlag)
        }
        return false
    }

    override fun loadData() {

    }

    override fun initView() {
        mMyCollectView = findViewById(R.id.id_my_collect_view)
        // The view's adapter is built with this activity's fragment manager.
        mMyCollectView.initAdapter(supportFragmentManager)
        mMyCollectView.setOnChangeEditString(object : ZytMyCollectView.OnChangeEditString {
            // The position argument is ignored; any reported change takes this activity out of
            // edit mode.
            override fun onChange(position: Int) {
                editFlag = false
                mCancelDeleteTv.text = "编辑"
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_my_collect_act)
    }
}
