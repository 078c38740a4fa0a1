/*
 * Turns app link strings into screen launches and wraps the ways the app starts activities.
 * parseAppLink splits a link into a type and an id, appLinkJump maps that type to a destination
 * activity and the extra key that carries the id, and checkAppLink reports whether a link has a
 * type appLinkJump acts on. Every launch goes through the start overloads, which add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, or use startActivityForResult when a
 * request code is given.
 */
package com.calrenor.health.treatment.core

import androidx.annotation.RequiresApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAppLink
import com.calrenor.health.treatment.ui.act.ZytActDetailAct
import com.calrenor.health.treatment.ui.act.ZytAudioChapterDetailAct
import com.calrenor.health.treatment.ui.act.ZytAudioDetailAct
import com.calrenor.health.treatment.ui.act.ZytColumnDetailAct
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.ui.act.ZytEBookDetailAct
import com.calrenor.health.treatment.ui.act.ZytHealthDetailAct
import com.calrenor.health.treatment.ui.act.ZytKeepDetailAct
import com.calrenor.health.treatment.ui.act.ZytMallDetailsAct
import com.calrenor.health.treatment.ui.act.ZytMemberAct
import com.calrenor.health.treatment.ui.act.ZytPointDetailAct
import com.calrenor.health.treatment.ui.act.ZytPrimarySkillDetailAct
import com.calrenor.health.treatment.ui.act.ZytReflecDetailAct
import com.calrenor.health.treatment.ui.act.ZytWebAct
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog

object ZytUIHelper {

    private val TAG = "ZytUIHelper"

    /**
     * Anything starting with http, https included, becomes a web link whose id is the whole
     * string. Otherwise the remainder after six characters must hold at least two slash-separated
     * pieces: a remainder of course/42 gives type course and id 42, and pieces after the id are
     * dropped. A remainder with no slash, or input shorter than six characters, gives null.
     */
    private fun parseAppLink(pageLink: String): ZytAppLink? {
        if (pageLink.startsWith("http")) {
            return ZytAppLink("web", pageLink)
        }
        if (pageLink.length < 6) {
            return null
        }
        // Skip the 6-character prefix, the rest is "type/id"
        var link = pageLink.substring(6)
        var linkTexts = link.split("/")
        if (linkTexts.size >= 2) {
            return ZytAppLink(linkTexts[0], linkTexts[1])
        }
        return null
    }

    /**
     * Unparsable links and types not listed below do nothing. Some branches fill the shared bundle
     * and others a fresh one; only one branch runs per call, so each launch carries only its own
     * extras.
     */
    fun appLinkJump(ctx: Context, pageLink: String) {
        var link = parseAppLink(pageLink)
        var bundle = Bundle()
        link?.let {
            when (it.linkType) {
                "web" -> {
                    var bundle = Bundle()
                    bundle.putString("web_load_url", it.linkId)
                    bundle.putString("web_titlebar_right", "gone")
                    start(ctx, ZytWebAct::class.java, bundle)
                }
                "course", "class" -> {
                    ZytLog.d(TAG, "课程详情${it.linkId}")
                    var bundle = Bundle()
                    bundle.putString("course_id", it.linkId)
                    start(ctx, ZytCourseDetailAct::class.java, bundle)
                }
                "book" -> {
                    bundle.putString("ebook_id", it.linkId)
                    start(ctx, ZytEBookDetailAct::class.java, bundle)
                }
                "adultkeep" -> {
                    bundle.putString("keepFitLifeId", it.linkId)
                    start(ctx, ZytKeepDetailAct::class.java, bundle)
                }
                "pediatrickeep" -> {
                    bundle.putString("keepFitLifeId", it.linkId)
                    start(ctx, ZytKeepDetailAct::class.java, bundle)
                }
                "reflection" -> {
                    bundle.putString("reflectingId", it.linkId)
                    start(ctx, ZytReflecDetailAct::class.java, bundle)
                }
                "wikidetail" -> {
                    bundle.putString("health_question_id", it.linkId)
                    start(ctx, ZytHealthDetailAct::class.java, bundle)
                }
                "mallDetail" -> {
                    var bundle = Bundle()
                    bundle.putString("commodityId", it.linkId)
                    start(ctx, ZytMallDetailsAct::class.java, bundle)
                }
                "skill" -> {
                    bundle.putString("skill_id", it.linkId)
                    start(ctx, ZytPrimarySkillDetailAct::class.java, bundle)
                }
                "adultdisease" -> {
                    bundle.putString("diseaseId", it.linkId)
                    bundle.putString("adultFlag", "1")
                    start(ctx, ZytDiseaseDetailDetailAct::class.java, bundle)
                }
                "pediatricdisease" -> {
                    bundle.putString("diseaseId", it.linkId)
                    bundle.putString("adultFlag", "0")
                    start(ctx, ZytDiseaseDetailDetailAct::class.java, bundle)
                }
                "theme" -> {
                    // No page opens for theme links, only a short toast, yet checkAppLink still
                    // reports them as valid.
                    ZytHelper.toastShort("暂未开通该功能")
                }
                "member" -> {
                    // Opens the member screen with no extras; the link id is not used.
                    start(ctx, ZytMemberAct::class.java)
                }
                "adultposition" -> {
                    bundle.putString("pointId", it.linkId)
                    bundle.putString("adultFlag", "1")
                    start(ctx, ZytPointDetailAct::class.java, bundle)
                }
                "pediatricposition" -> {
                    bundle.putString("pointId", it.linkId)
                    bundle.putString("adultFlag", "0")
                    start(ctx, ZytPointDetailAct::class.java, bundle)
                }
                "columnist" -> {
                    bundle.putString("column_id", it.linkId)
                    start(ctx, ZytColumnDetailAct::class.java, bundle)
                }
                "activity" -> {
                    ZytLog.d(TAG, "活动详情${it.linkId}")
                    var bundle = Bundle()
                    bundle.putString("act_id", it.linkId)
                    start(ctx, ZytActDetailAct::class.java, bundle)
                }
                "audioDetail" -> {
                    var bundle = Bundle()
                    bundle.putString("audio_id", it.linkId)
                    start(ctx, ZytAudioDetailAct::class.java, bundle)
                }
                "audioChapterDetail" -> {
                    var bundle = Bundle()
                    bundle.putString("audio_chapter_id", it.linkId)
                    start(ctx, ZytAudioChapterDetailAct::class.java, bundle)
                }
            }
        }
    }

    /**
     * Accepts the same type set that appLinkJump branches on, theme included; null parses and
     * other types give false. Adding a link type needs both lists changed.
     */
    fun checkAppLink(pageLink: String): Boolean {
        var link = parseAppLink(pageLink)
        link?.let {
            when (it.linkType) {
                "course", "class", "book", "adultkeep", "pediatrickeep", "reflection", "wikidetail",
                "mallDetail", "skill", "adultdisease", "pediatricdisease", "theme",
                "member", "adultposition", "pediatricposition", "columnist", "activity",
                "audioDetail", "audioChapterDetail", "web" -> return true
            }
        }
        return false
    }

    /**
     * Always sets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a context that
     * is not an Activity, so no caller context is needed.
     */
    fun start(pageCls: Class<*>) {
        var intent = Intent(ZytApp.ins.baseContext, pageCls)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ZytApp.ins.baseContext.startActivity(intent)
    }

    /**
     * Same as the overload above, with the bundle copied into the intent extras.
     */
    fun start(pageCls: Class<*>, bundle: Bundle) {
        var intent = Intent(ZytApp.ins.baseContext, pageCls)
        intent.putExtras(bundle)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ZytApp.ins.baseContext.startActivity(intent)
    }

    /**
     * An Activity starts the screen in its own task; any other context, such as a service or the
     * application, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
     */
    fun start(ctx: Context, pageCls: Class<*>) {
        var intent = Intent(ctx, pageCls)
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    fun start(ctx: Context, pageCls: Class<*>, bundle: Bundle) {
        var intent = Intent(ctx, pageCls)
        intent.putExtras(bundle)
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

    /**
     * The result comes back to act's onActivityResult with this requestCode.
     */
    fun start(act: Activity, pageCls: Class<*>, requestCode: Int) {
        var intent = Intent(act, pageCls)
        act.startActivityForResult(intent, requestCode)
    }

    fun start(act: Activity, pageCls: Class<*>, bundle: Bundle, requestCode: Int) {
        var intent = Intent(act, pageCls)
        intent.putExtras(bundle)
        act.startActivityForResult(intent, requestCode)
    }

    /**
     * Starts the audio player with the audio_play_act_open enter animation and no exit animation;
     * overridePendingTransition must follow startActivity to apply to this launch.
     */
    @RequiresApi(5)
    fun startAudioPlayAct(ctx: ZytBaseAct?, pageCls: Class<*>, bundle: Bundle) {
        var intent = Intent(ctx, pageCls)
        intent.putExtras(bundle)
        ctx!!.startActivity(intent)
        ctx.overridePendingTransition(R.anim.audio_play_act_open, 0)
    }
}
