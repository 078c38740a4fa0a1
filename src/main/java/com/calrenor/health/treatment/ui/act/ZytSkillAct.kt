/*
 * Hosts a ZytSkillView with five tabs, one per cure type. The "skill_type" extra chooses the
 * starting tab and the title, and AnMo is used when there are no extras. Tab changes arrive as
 * "event_titlebar_update" bus events carrying a Message whose obj is this TAG and whose what is
 * the tab index. Those events relabel the title bar with the same labels setTitle uses. The
 * activity registers on the bus in onStart and unregisters in onDestroy. A search icon on the
 * right of the title bar opens ZytSearchAct.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytConst
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytSkillView
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytScreen
import org.greenrobot.eventbus.Subscribe

class ZytSkillAct : ZytBaseAct() {

    companion object {
        /**
         * Serves as the address in title-update messages. Events whose obj is a different string
         * are ignored.
         */
        const val TAG = "ZytSkillAct"
    }

    private lateinit var mSkillView: ZytSkillView

    private var mCureType: ZytConst.CureType = ZytConst.CureType.AnMo

    init {
        setHasTitlebar(true)
    }

    /**
     * These labels match dealEven's index labels, so the first title agrees with the tab that
     * loadData selects.
     */
    private fun setTitle() {
        when (mCureType) {
            ZytConst.CureType.AnMo -> getTitlebar().setCenterTitle("按摩")
            ZytConst.CureType.AiJiu -> getTitlebar().setCenterTitle("艾灸")
            ZytConst.CureType.BaGuan -> getTitlebar().setCenterTitle("拔罐")
            ZytConst.CureType.GuaSha -> getTitlebar().setCenterTitle("刮痧")
            ZytConst.CureType.ShouZuEr -> getTitlebar().setCenterTitle("反射区")
            else -> {
            }
        }
    }

    /**
     * Only the right toolbar layout is handled here. All other ids return false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_toolbar_right_layout -> {
                ZytUIHelper.start(this, ZytSearchAct::class.java)
                return true
            }
        }
        return false
    }

    @Subscribe
    fun dealEven(even: ZytEven) {
        // The content must be a Message with a String obj, or the casts throw. Index 0 to 4
        // follows the same order as loadData's tab mapping, and any other what leaves the title
        // unchanged.
        when (even.evenType) {
            "event_titlebar_update" -> {
                val msg = even.content as Message
                if (TAG == msg.obj as String) {
                    // what 为技能页签的下标
                    when (msg.what) {
                        0 -> getTitlebar().setCenterTitle("按摩")
                        1 -> getTitlebar().setCenterTitle("艾灸")
                        2 -> getTitlebar().setCenterTitle("拔罐")
                        3 -> getTitlebar().setCenterTitle("刮痧")
                        4 -> getTitlebar().setCenterTitle("反射区")
                    }
                }
            }
        }
    }

    override fun initView() {
        mSkillView = findViewById(R.id.id_skill_view)
        mSkillView.initAdapter(supportFragmentManager)
    }

    override fun loadData() {
        if (intent.extras != null) {
            // The cast is to a non-null type. A caller that passes any extras must include
            // "skill_type", or a null value makes this cast throw.
            mCureType = intent.extras!!.getSerializable("skill_type") as ZytConst.CureType
        }
        when (mCureType) {
            ZytConst.CureType.AnMo -> mSkillView.setTab(0)
            ZytConst.CureType.AiJiu -> mSkillView.setTab(1)
            ZytConst.CureType.BaGuan -> mSkillView.setTab(2)
            ZytConst.CureType.GuaSha -> mSkillView.setTab(3)
            ZytConst.CureType.ShouZuEr -> mSkillView.setTab(4)
            else -> {
            }
        }
        // Called after the tab is chosen so the title reflects the final mCureType.
        setTitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_skill_act)
    }

    override fun onDestroy() {
        ZytEvenBus.unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    /**
     * The centre title starts empty and is filled later by setTitle. The search icon is a 14dp
     * square, and the left and right clicks are routed to click.
     */
    override fun setTitlebar() {
        getTitlebar().setCenterTitle("")
        val imageView = ImageView(this)
        imageView.layoutParams = ViewGroup.LayoutParams(ZytScreen.dp2px(14f).toInt(), ZytScreen.dp2px(14f).toInt())
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.ic_search_gray)
        getTitlebar().setRightCusView(imageView)
        getTitlebar().setRightListener(this)
        getTitlebar().setLeftListener(this)
    }
}
