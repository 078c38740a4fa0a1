/*
 * Provides the shared base for the app's screens. onCreate sets the secure window flag, the
 * density, a main-thread Handler that forwards messages to dealMsg, and the status bar. The
 * subclass then calls setView, which builds the base layout with a toolbar and a container,
 * inflates the subclass layout into the container, and runs setTitlebar, initView and loadData in
 * that order. The toolbar and page-helper flags are read inside setView, so they must be set
 * before it. On gaining focus, the activity registers itself with ZytApp and reattaches the shared
 * play bar, and one progress dialog at a time is tracked.
 */
package com.calrenor.health.treatment.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.ui.view.ZytErrorView
import com.calrenor.health.treatment.ui.view.ZytToolbar
import com.calrenor.health.treatment.util.MyDialogUtil
import com.calrenor.health.treatment.util.StatusBarUtil
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytPlayHelper
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytUMUtil

abstract class ZytBaseAct : AppCompatActivity(), View.OnClickListener {

    companion object {
        const val TAG = "ZytBaseAct"

    }

    private var hasTiltebar: Boolean = true
    /**
     * mTitlebar, mContentLayout and mContentView are assigned only in setView, so reading them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mTitlebar: ZytToolbar
    private var hasPageHelper: Boolean = false
    /**
     * Created only when hasPageHelper is true at the time setView runs. Otherwise any access,
     * including setRefreshNetworkData, throws.
     */
    lateinit var mPageHelper: ZytPageHelper
    private lateinit var mContentView: View
    private lateinit var mContentLayout: FrameLayout
    lateinit var mContext: Context
    /**
     * Built on the main looper in onCreate, so messages are handled on the UI thread through
     * dealMsg.
     */
    lateinit var mHandler: Handler
    var mProgressDialog: Dialog? = null

    init {
        ZytLog.d(TAG, "init")

    }

    abstract fun loadData()

    abstract fun initView()

    /**
     * The return value becomes the Handler callback's result, and the default true marks every
     * message as handled.
     */
    open fun dealMsg(msg: Message?): Boolean {
        return true
    }

    private fun initTitlebar() {
        // In setView this runs right after the toolbar is made visible, so all three listeners are
        // set there.
        if (mTitlebar.getVisibility() != View.VISIBLE) {
            return
        }
        mTitlebar.setLeftListener(this)
        mTitlebar.setCenterListener(this)
        mTitlebar.setRightListener(this)

    }

    private fun setPlayBarMarginBottom() {
        val simpleName = javaClass.simpleName
        when (simpleName) {
            else -> {
            }
        }
    }

    /**
     * Matches on the runtime simple class name, so only a class named exactly ZytAudioPlayAct
     * hides the play bar that was just attached.
     */
    private fun setPlayBarShowState() {
        val simpleName = javaClass.simpleName
        when (simpleName) {
            "ZytAudioPlayAct" -> {
                ZytPlayHelper.hidePlayBar()
            }
            else -> {
            }
        }
    }

    fun getContentLayout(): FrameLayout {
        return mContentLayout
    }

    fun getView(): View {
        return mContentView

    }

    /**
     * onClick calls this hook first, and returning true consumes the click. With the default true,
     * the toolbar's left button does nothing unless a subclass returns false for it.
     */
    open fun click(v: View): Boolean {
        return true
    }


    /**
     * The null check runs on the calling thread. The posted block checks again with ?., because
     * the dialog may already be gone by the time it runs.
     */
    open fun dismissProgressDialog() {
        if (mProgressDialog != null) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    mProgressDialog?.dismiss()
                    mProgressDialog = null
                }
            })
        }
    }

    fun getTitlebar(): ZytToolbar {
        return mTitlebar
    }

    fun hideTitlebar() {
        if (hasTiltebar) {
            mTitlebar.visibility = View.GONE

        }

    }

    override fun onClick(v: View) {
        if (click(v)) {
            return
        }
        when (v.id) {
            R.id.id_toolbar_left_layout -> {
                finish()
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays
        // for every subclass.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        mContext = this
        ZytScreen.setFitDensity(this)
        mHandler = Handler(mainLooper, object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                return dealMsg(msg)
            }
        })
        setStatusBar()
    }


    /**
     * Back finishes the activity on key down and returns true, which bypasses the default key-down
     * back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        ZytLog.d(TAG, javaClass.simpleName + ":onPause")
        super.onPause()
        // Pairs with the ZytUMUtil.onResume call in onResume.
        ZytUMUtil.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        ZytUMUtil.onResume(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Registering first means the getCurAct calls below return this activity, so the play
            // bar goes into this screen's container.
            ZytApp.getIns().setCurAct(this);
            ZytLog.d(TAG, "${if (ZytApp.getIns().getCurAct() != null) ZytApp.getIns().getCurAct()!!.javaClass.simpleName else ""} get focus");
            // Runs only while the play bar is meant to be shown. The bar is re-added on every
            // focus gain, and setPlayBarShowState may then hide it.
            if (ZytApp.getIns().getCurAct() != null && ZytPlayHelper.hasShowPlayBar()) {
                ZytPlayHelper.addPlayBar(ZytApp.getIns().getCurAct()!!.getContentLayout());
                setPlayBarMarginBottom();
                setPlayBarShowState();

            }
        } else {
            ZytLog.d(TAG, "${if (ZytApp.getIns().getCurAct() != null) ZytApp.getIns().getCurAct()!!.javaClass.simpleName else ""} lose focus");

        }
    }

    fun setHasPageHelper(has: Boolean) {
        hasPageHelper = has
    }

    fun setHasTitlebar(has: Boolean) {
        this.hasTiltebar = has

    }

    fun setRefreshNetworkData() {
        mPageHelper.setRefreshListener(object : ZytErrorView.OnReLoadListener {
            override fun reload() {
                loadData()
            }
        })
    }


    open fun setStatusBar() {
        if (Build.VERSION.SDK_INT > 19) {
            StatusBarUtil.setColor(this, resources.getColor(R.color.colorWhite), 0)
            StatusBarUtil.StatusBarLightMode(this, false)
        }
    }


    open fun setTitlebar() {

    }

    fun setTitlebarBg(color: Int) {
        if (hasTiltebar) {
            mTitlebar.setBgColor(color)
        }

    }

    fun setView(resId: Int) {
        ZytLog.d(TAG, "setView")
        super.setContentView(R.layout.layout_base)
        mTitlebar = findViewById(R.id.id_base_titlebar)
        mContentLayout = findViewById(R.id.id_base_container)
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // the FrameLayout's default match_parent size.
        mContentView = layoutInflater.inflate(resId, null, false)
        mContentLayout.addView(mContentView)
        if (hasTiltebar) {
            mTitlebar.visibility = View.VISIBLE
            initTitlebar()
        } else {
            mTitlebar.visibility = View.GONE
        }

        if (hasPageHelper) {
            mPageHelper = ZytPageHelper(this, mContentLayout)
            // Points the page helper's reload action back to loadData, so a retry repeats the
            // subclass's load.
            setRefreshNetworkData()
        }

        // The order matters: toolbar first, then views, then data, so loadData can rely on the
        // views set up in initView.
        setTitlebar()
        initView()
        loadData()
    }


    /**
     * Dismisses any tracked dialog before showing a new one with an empty message, so at most one
     * dialog is referenced. It can be called from any thread.
     */
    open fun showProgressDialog() {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
                mProgressDialog = MyDialogUtil.showProgressDialog(mContext, "")
                mProgressDialog!!.show()
            }
        })
    }

    fun showTitlebar() {
        if (hasTiltebar) {
            mTitlebar.visibility = View.VISIBLE
        }

    }

    /**
     * Works like the no-argument form but passes b as the message, which may be null.
     */
    open fun showProgressDialog(b: String?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
                mProgressDialog = MyDialogUtil.showProgressDialog(mContext, b)
                mProgressDialog!!.show()
            }
        })
    }
}
