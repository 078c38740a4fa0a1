/*
 * Abstract base activity for a package detail screen. It binds the player area, name and
 * description, a horizontal list of items, the location view and the buy bar from one layout.
 * Clicks go to shared handlers or to abstract hooks that subclasses implement. A subclass fills
 * mCureList and mCureName, then calls updateCure, which selects one item, fills the views and
 * starts playback through doPlay or doAutoPlay. Views are bound in initView, which must run before
 * click, updateCure or the lifecycle callbacks that touch them, because reading an unset lateinit
 * field throws.
 */
package com.calrenor.health.treatment.ui.act

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytCure
import com.calrenor.health.treatment.ui.adapter.ZytCureDetailAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytCureView
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.util.IZytCollectResult
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

/**
 * 描述：套餐详情基类界面
 */
abstract class ZytBaseCureDetailAct : ZytBaseAct(), IZytCollectResult {
    /**视频view*/
    lateinit var mPlayView: ZytPlayView
    /**视频封面图*/
    lateinit var mVideoImgIv: ImageView
    /**练功名称Tv*/
    lateinit var mCureNameTv: TextView
    /**练功描述Tv*/
    lateinit var mCureDescTv: TextView
    /**练功数据RView*/
    lateinit var mCureRView: RecyclerView
    /**购买栏View*/
    lateinit var mBuyBarView: View
    /**返回View*/
    lateinit var mBackView: View

    /**播放按钮Iv*/
    lateinit var mPlayIv: ImageView
    /**播放layout*/
    lateinit var mPlayLayout: LinearLayout
    /**收藏Iv*/
    lateinit var mCollectIv: ImageView
    /**分享Iv*/
    lateinit var mShareIv: ImageView
    /**开通会员View*/
    lateinit var mOpenVipView: View
    /**位置View*/
    lateinit var mCureView: ZytCureView
    /**套餐适配器*/
    lateinit var mCureAdapter: ZytCureDetailAdapter
    /**左边视频观看Tv*/
    lateinit var mFreeWatchTv: TextView
    /**左边视频观看Iv*/
    lateinit var mFreeWatchIv: ImageView
    /**左边视频观看View*/
    lateinit var mFreeWatchView: View
    /**立即购买Tv*/
    lateinit var mBuyNowTv: TextView
    /**限时价Tv*/
    lateinit var mSalePriceTv: TextView
    /**原价Tv*/
    lateinit var mOriginPriceTv: TextView
    /**vip免费Iv*/
    lateinit var iv_vip_free:ImageView
    /**选中位置*/
    var position = 0
    /**当前位置*/
    var curPosition = 0
    /**套餐数据集合*/
    var mCureList = arrayListOf<ZytCure>()
    /**当前套餐*/
    var mCure: ZytCure? = null
    /**套餐名字*/
    var mCureName = ""
    /**页面暂停时是否暂停了播放*/
    private var mPausedOnPause = false

    /**
     * Page options are fixed at construction, before any lifecycle method runs, so every subclass
     * gets no title bar and a page helper.
     */
    init {
        setHasTitlebar(false)//设置无Titlebar
        setHasPageHelper(true)
    }

    override fun loadData() {
    }

    /**
     * Returns true only for views handled here and false for anything else, so the caller can
     * handle other views. Both the VIP view and the left buy-bar view open the member screen.
     */
    override fun click(v: View): Boolean {
        when {
            v == mOpenVipView -> {
                ZytUIHelper.start(this, ZytMemberAct::class.java)
                return true
            }
            v == mFreeWatchView -> {
                ZytUIHelper.start(this, ZytMemberAct::class.java)
                return true
            }
            // Back is handed to the player view's own back handling rather than finishing
            // directly, the same as the hardware back key in onKeyDown.
            v == mBackView -> {
                //点击返回
                if (mPlayView != null) {
                    mPlayView.onBackClick()
                } else {
                    finish()
                }
                return true
            }
            v == mCollectIv -> {
                doCollect()
                return true
            }
            v == mShareIv -> {
                doShare()
                return true
            }
            v == mBuyNowTv -> {
                // Buying first requires a logged-in user. The selected state of the button is set
                // in updateCure: selected means the current item is not yet bought, and unselected
                // means it was bought, so only a toast is shown.
                if (ZytUserHelper.checkLoginAndLogin(mContext)) {
                    if (mBuyNowTv!!.isSelected()) {//点击购买之前，做选择性的登录
                        doBuy()
                    } else {
                        ZytHelper.toastShort("您已购买该课程！")
                    }
                }
                return true
            }
            v == mPlayIv -> {
                //点击播放
                doPlay()
                return true
            }
        }
        return false
    }

    override fun initView() {
        iv_vip_free = findViewById(R.id.iv_vip_free)
        mBackView = findViewById(R.id.id_base_cure_detail_act_back) as View
        mVideoImgIv = findViewById(R.id.id_base_cure_detail_act_pic) as ImageView
        mPlayIv = findViewById(R.id.id_base_cure_detail_act_play) as ImageView
        mPlayLayout = findViewById(R.id.id_base_cure_detail_act_play_layout) as LinearLayout
        mPlayView = findViewById(R.id.id_base_cure_detail_act_play_view) as ZytPlayView
        mCureNameTv = findViewById(R.id.id_base_cure_detail_act_name) as TextView
        mCureDescTv = findViewById(R.id.id_base_cure_detail_act_desc) as TextView
        mOpenVipView = findViewById(R.id.id_base_cure_detail_act_vip) as View
        mShareIv = findViewById(R.id.id_base_cure_detail_act_share) as ImageView
        mCollectIv = findViewById(R.id.id_base_cure_detail_act_collect) as ImageView
        mCureRView = findViewById(R.id.id_base_cure_detail_act_rview) as RecyclerView
        mCureView = findViewById(R.id.id_base_cure_detail_act_cure_view) as ZytCureView
        mBuyBarView = findViewById(R.id.id_base_cure_detail_act_buy_bar) as View
        // These children belong to the buy bar, so they are looked up inside mBuyBarView rather
        // than across the whole window.
        mFreeWatchView = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_layout) as View
        mFreeWatchIv = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_iv) as ImageView
        mFreeWatchIv!!.setImageDrawable(ZytRes.getDrawble(R.drawable.ic_watch_video))
        mFreeWatchTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_left_tv) as TextView
        mSalePriceTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_center_top_tv) as TextView
        mOriginPriceTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_center_bottom_tv) as TextView
        mBuyNowTv = mBuyBarView.findViewById(R.id.id_toolbar_buy_right_tv) as TextView

        // Items scroll horizontally, and the adapter is given mCureList as its data.
        mCureRView!!.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        mCureAdapter = ZytCureDetailAdapter()
        mCureAdapter!!.setNewData(mCureList)
        mCureRView!!.setAdapter(mCureAdapter)

        // The location view gets the activity's fragment manager here, before the item listener
        // below switches its tabs.
        mCureView!!.initAdapter(supportFragmentManager)

        // Selecting an item highlights it and returns the location view to its first tab. It
        // resets the player and hides the play layout, then calls updateCure with isItemClick
        // true, so doPlay runs for the new item.
        mCureAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                position = i
                mCureAdapter!!.setPosition(position)//更新选择

                mCureView!!.swichTab(0)//切换到描述界面
                mCureView!!.setCurrentItem(0)
                
                if (mPlayView != null) {//重置数据
                    mPlayView!!.reset()
                }
                mPlayLayout!!.setVisibility(View.GONE)
                updateCure(position, true)
            }
        })
        // Only the buy-now button inside an item is acted on. Its adapter index goes to doItemBuy,
        // which is separate from the bar-level doBuy.
        mCureAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if (view!!.getId() == R.id.id_cure_buy_now) {
                    doItemBuy(i)
                }
            }
        })
        // All of these views report to click(v) on this activity.
        mBackView!!.setOnClickListener(this)
        mCollectIv!!.setOnClickListener(this)
        mPlayIv.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
        mOpenVipView.setOnClickListener(this)
        mFreeWatchView.setOnClickListener(this)
        mBuyNowTv.setOnClickListener(this)
    }

    abstract fun doItemBuy(position: Int)

    abstract fun doBuy()

    abstract fun doShare()

    abstract fun doAutoPlay()

    abstract fun doPlay()

    abstract fun doCollect()

    /**
     * Callbacks from IZytCollectResult. The collect icon's selected state shows whether the item
     * is collected.
     */
    override fun collectSuccess() {
        mCollectIv!!.setSelected(true)//已收藏
    }

    override fun uncollectSuccess() {
        mCollectIv!!.setSelected(false)//未收藏
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_base_cure_detail_act)
    }

    /**
     * The flag records that playback was paused by leaving the page, not by the user. onResume
     * then restarts only what this method paused.
     */
    override fun onPause() {
        super.onPause()
        if (mPlayView != null && mPlayView!!.isPlaying) {
            mPlayView!!.pause()
            mPausedOnPause = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop and destroy run whenever the player view exists when the page is destroyed.
        if (mPlayView != null) {
            mPlayView!!.onStop()
            mPlayView!!.onDestroy()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key behaves like the on-screen back view and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPlayView != null) {
                mPlayView!!.onBackClick()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The cast assumes the play layout's parent is a RelativeLayout. In portrait its height is
     * fixed at 220dp converted to pixels. In landscape it fills the parent so the video can take
     * the full screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //竖屏时，将RelativeLayout高度重新固定
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val params = mPlayLayout.getLayoutParams() as RelativeLayout.LayoutParams
            params.height = ZytScreen.dp2px(220f).toInt()
            mPlayLayout.setLayoutParams(params)
        }

        //横屏时，将RelativeLayout高度充满屏幕
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = mPlayLayout.getLayoutParams() as RelativeLayout.LayoutParams
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            mPlayLayout.setLayoutParams(params)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus);
        // The player view mode is updated from the window each time focus changes, and again in
        // onResume.
        mPlayView.updatePlayerViewMode(window);
    }

    /**
     * Playback that is still running only gets onResume. Playback paused by onPause is started
     * again. The flag is cleared in every case, so a later resume never restarts playback that the
     * user paused.
     */
    override fun onResume() {
        super.onResume()
        //设置横屏竖屏
        mPlayView.updatePlayerViewMode(window);
        if (mPlayView != null && mPlayView!!.isPlaying) {
            mPlayView!!.onResume()
        } else if (mPausedOnPause) {
            // Playback that onPause paused starts again.
            mPlayView!!.start()
        }
        mPausedOnPause = false
    }

    /**
     * Precondition: position must be in 0 until mCureList.size, otherwise get throws. mCure is
     * assigned first because every later line reads it. The title shows the package name and the
     * item name joined by a middle dot.
     */
    open fun updateCure(position: Int, isItemClick: Boolean) {
        mCure = mCureList.get(position)
        val url = mCureList.get(position).cureFilename
        ZytImage.loadImage(this, url, mVideoImgIv!!, R.drawable.ic_default_img)
        mCureNameTv!!.setText(mCureName + "·" + mCure!!.cureName)//设置套餐和练功名称
        mCureDescTv.setText(mCure!!.cureDescribe)

        // The location data and tool type of the location view both follow the current item.
        mCureView.setLocationData(mCure!!.pointLocationList)
        mCureView.setToolType(mCure!!.cureName)
        //设置限时价格
        val span = ZytString.Span.create()
        // The orange span starts at index 3, the currency sign, and ends after the price. For
        // example, price "9.9" gives the text "限时：¥9.9", which is 7 characters, and a span from 3
        // to 4 + 3 = 7 that covers "¥9.9".
        val priceSpan = span.build("限时：¥" +  mCure!!.singlePayPrice)
        mSalePriceTv.setText(priceSpan.setForegroundColorSpan(
            3,//开始
            (4 + mCure!!.singlePayPrice.length),//结束
            ZytRes.getColor(R.color.colorFontOrange)
        ).get())
        //设置支付或者改为观看
        if (mCure!!.singlePayFlag == "1") {
            mBuyNowTv!!.setSelected(false)
            mBuyNowTv!!.setText("已购买")
        } else {
            mBuyNowTv!!.setSelected(true)
            mBuyNowTv!!.setText("单集购买")
        }
        //点击条目时播放，否则自动播放
        if (isItemClick) {
            doPlay()
        } else {
            doAutoPlay()
        }
    }
}
