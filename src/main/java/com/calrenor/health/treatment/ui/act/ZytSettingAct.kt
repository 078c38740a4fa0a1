/*
 * Builds the settings screen: `initView` binds each row, fills in the cache size and the saved
 * switch states, and registers the activity as the click listener for every row. `click` then
 * sends each tap to its action by matching the tapped view. The two switches are kept in `ZytSp`
 * under "learning_audio_course" and "msg_on_off", and both default to on. Clearing the cache,
 * logging out and deleting the account all first ask for confirmation through `ZytAffirmPop`.
 * Logout and deletion then call `ZytApi`, and only a successful reply clears the session through
 * `ZytUserHelper` and hides the account rows.
 */
package com.calrenor.health.treatment.ui.act

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytPushUtil
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytShareUtil
import com.calrenor.health.treatment.util.ZytSp

/**
 *desc   : 设置页
 */
class ZytSettingAct : ZytBaseAct() {
    /**
     * Every lateinit view is assigned in `initView`, so `click` and the API callbacks rely on
     * `initView` having run first; reading one earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mCheckUpdateView: View
    private lateinit var mAudioRecordView: View
    private lateinit var mAudioRecordIv: View
    private lateinit var mAppVersionTv: TextView
    private lateinit var mClearCacheView: View
    private lateinit var mCacheSizeTv: TextView
    private lateinit var mCommentAppView: View
    private lateinit var mRecommendAppView: View
    private lateinit var mAgreementView: View
    private lateinit var mLogoutTv: TextView
    private lateinit var mUserAgreement: RelativeLayout
    private lateinit var mDelAccount: RelativeLayout
    private lateinit var btn_msg_push_switch: RelativeLayout
    private lateinit var iv_msg_push_switch: ImageView

    /**
     * Holds the formatted size from `ZytHelper.getTotalCacheSize()`; it is both shown in the label
     * and put into the clear-cache prompt, so it must be refreshed together with the label.
     */
    private var mCacheSize: String = ""

    /**
     * 跳转至应用市场的应用详情
     */
    private fun goToMarket(context: Context, packageName: String) {
        // The market scheme opens whichever installed app store handles it, showing this package's
        // details page.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // If no app handles the market URI, the `ActivityNotFoundException` is caught and only
        // logged, so the tap has no visible effect.
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Only `success` changes state; an empty reply or a failure leaves the user logged in with the
     * account rows still showing.
     */
    private fun loginOut() {
        ZytApi.logout(object : IZytApiResp<String> {
            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun empty(msg: String) {}

            override fun success(data: String) {
                ZytUserHelper.logout()
                // Hiding both rows here matches what `initView` would show for a logged-out user,
                // without recreating the activity.
                mLogoutTv.visibility = View.GONE
                mDelAccount.visibility = View.GONE
            }

            override fun onFinally() {
            }
        })
    }

    /**
     * Mirrors `loginOut`, except that success also shows a toast before the session is cleared.
     */
    private fun userDelete() {
        ZytApi.userDelete(object : IZytApiResp<String> {
            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun empty(msg: String) {}

            override fun success(data: String) {
                ZytHelper.toastShort("注销成功")
                ZytUserHelper.logout()
                mLogoutTv.visibility = View.GONE
                mDelAccount.visibility = View.GONE
            }

            override fun onFinally() {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_setting_act)
    }

    override fun initView() {
        mCheckUpdateView = findViewById(R.id.id_setting_act_check_update)
        mAudioRecordView = findViewById(R.id.id_setting_act_audio_record)
        mAudioRecordIv = findViewById(R.id.id_audio_record_swith)
        mAppVersionTv = findViewById(R.id.id_setting_act_app_version)
        mClearCacheView = findViewById(R.id.id_setting_act_clear_cache)
        mCacheSizeTv = findViewById(R.id.id_setting_act_cache_size)
        mCommentAppView = findViewById(R.id.id_setting_act_comment)
        mRecommendAppView = findViewById(R.id.id_setting_act_recommend_app)
        mAgreementView = findViewById(R.id.id_setting_act_agreement)
        mLogoutTv = findViewById(R.id.id_setting_act_logout)
        mUserAgreement = findViewById(R.id.id_setting_user_agreement)
        mDelAccount = findViewById(R.id.id_setting_del_account)
        btn_msg_push_switch = findViewById(R.id.btn_msg_push_switch)
        iv_msg_push_switch = findViewById(R.id.iv_msg_push_switch)


        mCheckUpdateView.setOnClickListener(this)
        mAudioRecordView.setOnClickListener(this)
        mClearCacheView.setOnClickListener(this)
        mCommentAppView.setOnClickListener(this)
        mRecommendAppView.setOnClickListener(this)
        mAgreementView.setOnClickListener(this)
        mLogoutTv.setOnClickListener(this)
        mUserAgreement.setOnClickListener(this)
        mDelAccount.setOnClickListener(this)
        btn_msg_push_switch.setOnClickListener(this)

        mAppVersionTv.text = "4.2.5"
        // The size is read once when the screen is set up and read again only after a confirmed
        // clear.
        mCacheSize = ZytHelper.getTotalCacheSize()
        mCacheSizeTv.text = mCacheSize

        // The rows are only ever made visible here, so a logged-out user sees them in whatever
        // state the layout gives them.
        if (ZytUserHelper.isLogin()) {
            mLogoutTv.visibility = View.VISIBLE
            mDelAccount.visibility = View.VISIBLE
        }

        // A switch that has never been stored reads as true, so on a fresh install both switches
        // appear on.
        val isAuto = ZytSp.get("learning_audio_course", true)
        mAudioRecordIv.isSelected = isAuto

        val isMsg = ZytSp.get("msg_on_off", true)
        iv_msg_push_switch.isSelected = isMsg
    }

    override fun loadData() {}

    override fun click(v: View): Boolean {
        // Each branch compares the tapped view with a bound field, so a view that isn't listed
        // here falls through with no action.
        when (v) {
            mCheckUpdateView -> ZytHelper.toastShort("当前已是最新版本")
            mClearCacheView -> {
                val affirmPop = ZytAffirmPop(this@ZytSettingAct)
                affirmPop.setTitle("缓存大小为$mCacheSize,确定要清理吗？")
                affirmPop.showPopView()
                // `onClickIndex` ignores `index`, so any confirm choice clears the cache; the size
                // is then read again, so the label and any later prompt show the size after
                // clearing.
                affirmPop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                    override fun onClickIndex(index: Int) {
                        ZytHelper.clearAllCache()
                        mCacheSize = ZytHelper.getTotalCacheSize()
                        mCacheSizeTv.text = mCacheSize
                        affirmPop.dismiss()
                    }

                    override fun onCancel() {
                    }
                })
            }
            mCommentAppView -> {
                goToMarket(this@ZytSettingAct, "com.calrenor.health.treatment")
            }
            mRecommendAppView -> {
                // The share carries the app name from resources and the store page URL; the other
                // two arguments are empty strings.
                val share = ZytShare(
                    "",
                    ZytRes.getString(R.string.app_name),
                    "", "http://android.myapp.com/myapp/detail.htm?apkName=com.calrenor.health.treatment"
                )
                ZytShareUtil.goShare(this@ZytSettingAct, share)
            }
            mUserAgreement -> {
                val bundle = Bundle()
                // Both agreement screens get the same "act_tag" value of 0; what it selects is
                // decided inside those activities.
                bundle.putInt("act_tag", 0)
                ZytUIHelper.start(ZytUserAgreementAct::class.java, bundle)
            }
            mAgreementView -> {
                val bundle = Bundle()
                bundle.putInt("act_tag", 0)
                ZytUIHelper.start(ZytPrivacyPolicyAct::class.java, bundle)
            }
            mDelAccount -> {
                val affirmPop = ZytAffirmPop(this@ZytSettingAct)
                affirmPop.setTitle("注销账号是不可恢复的操作，请谨慎操作。您确定要注销该账号吗？")
                affirmPop.showPopView()
                affirmPop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                    override fun onClickIndex(index: Int) {
                        // The popup is dismissed before the request starts, so it is gone while
                        // the deletion call is still running.
                        affirmPop.dismiss()
                        userDelete()
                    }

                    override fun onCancel() {
                    }
                })
            }
            mLogoutTv -> {
                val affirmPop = ZytAffirmPop(this@ZytSettingAct)
                affirmPop.setTitle("确定退出账户？")
                affirmPop.showPopView()
                affirmPop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                    override fun onClickIndex(index: Int) {
                        affirmPop.dismiss()
                        loginOut()
                    }

                    override fun onCancel() {
                    }
                })
            }
            mAudioRecordView -> {
                // The view's selected state is the only record of the switch; it is flipped first
                // and then saved, so the next `initView` restores it.
                mAudioRecordIv.isSelected = !mAudioRecordIv.isSelected
                ZytSp.put("learning_audio_course", mAudioRecordIv.isSelected)
            }
            btn_msg_push_switch -> {
                iv_msg_push_switch.isSelected = !iv_msg_push_switch.isSelected
                // The new state goes to three places in turn: JPush smart push, the stored
                // "msg_on_off" flag, and then `ZytPushUtil` resuming or stopping push. These must
                // all change together, or the switch and the actual push state will disagree.
                JPushInterface.setSmartPushEnable(this@ZytSettingAct, iv_msg_push_switch.isSelected)
                ZytSp.put("msg_on_off", iv_msg_push_switch.isSelected)

                if (iv_msg_push_switch.isSelected) {
                    ZytPushUtil.resumePush()
                } else {
                    ZytPushUtil.stopPush()
                }
            }
        }

        // Returns false whichever branch ran, including when no branch matched.
        return false
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_setting))
        // `INVISIBLE` hides the right-hand title bar element but keeps its space in the layout,
        // unlike `GONE`.
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }
}
