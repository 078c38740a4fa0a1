/*
 * A Fragment base that wraps each subclass's view, built by createView, inside a shared layout
 * with a title bar and a content container. It can also attach a ZytPageHelper to that container
 * for loading, error and empty states. After the view is created, initView runs, and then data
 * loads either at once through initData or, for the class names listed in checkFrag, lazily the
 * first time the user-visible hint is true. isInit and isLoad track that lazy load and are reset
 * when the view or the fragment is destroyed.
 */
package com.calrenor.health.treatment.ui.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.view.ZytErrorView
import com.calrenor.health.treatment.ui.view.ZytToolbar
import com.calrenor.health.treatment.util.ZytLog

abstract class ZytBaseFrag : Fragment(), View.OnClickListener {

    private val TAG = "ZytBaseFrag"
    //标题栏
    lateinit var mTitleBar : ZytToolbar
    //容器内容布局
    lateinit var contentLayout : ViewGroup

    lateinit var mInflater : LayoutInflater
    //容器布局视图
    lateinit var mContainer : View
    //是否使用页面状态辅助类
    private var hasPageHelper = false
    //是否初始化
    var isInit = false

    var isLoad = false

    lateinit var mPageHelper : ZytPageHelper

    private var mFragName = ""

    var firstStart = true

    /*** 只有这几个页面才加载懒加载 ***/
    private fun checkFrag(fragName : String):Boolean {
        // Matches the runtime simple class name stored in onCreate, so only subclasses with
        // exactly these names load lazily; any other subclass loads in onViewCreated.
        return when (fragName) {
            "ZytBaikeFrag" -> true
            "ZytOnlineAnswerFrag" -> true
            "ZytHomeFrag" -> true
            "ZytMallFrag" -> true
            "ZytOwnFrag" -> true
            else -> false
        }
    }

    /**
     * Main-looper handler whose messages go to dealMsg, which returns true for every message, so
     * each one counts as handled.
     */
    private var mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg : Message):Boolean {
            return dealMsg(msg)
        }
    })

    override fun onAttach(context : Context) {
        ZytLog.e("frag_life_cycle", "onAttach")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        ZytLog.e("frag_life_cycle", "onCreate")
        // Stores the concrete subclass name, e.g. ZytHomeFrag, which checkFrag uses to choose lazy
        // loading.
        mFragName = this::class.java.simpleName
    }

    override fun onCreateView(
        inflater : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?
    ):View? {
        ZytLog.e("frag_life_cycle", "onCreateView")
        // The base layout is inflated with no parent. The subclass view is created with a null
        // container and added into id_base_container, which ZytPageHelper later shares.
        val containerView =
            LayoutInflater.from(activity).inflate(R.layout.layout_base_no_titlebar, null) as ViewGroup
        mTitleBar = containerView.findViewById(R.id.mTitleBar)
        contentLayout = containerView.findViewById<ViewGroup>(R.id.id_base_container)
        mInflater = inflater
        mContainer = createView(mInflater, null)
        contentLayout.addView(mContainer)
        return containerView
    }

    override fun onDestroy() {
        ZytLog.e("frag_life_cycle", "onDestroy")
        super.onDestroy()
        isInit = false
        isLoad = false
    }

    override fun onDestroyView() {
        ZytLog.e("frag_life_cycle", "onDestroyView")
        super.onDestroyView()
        // Cleared so a recreated view loads data again.
        isInit = false
        isLoad = false
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        ZytLog.e("frag_life_cycle", "onViewCreated")
        // The helper is built before initView and initData so subclasses can use mPageHelper in
        // them. It takes contentLayout's single child as the content view, so createView's view
        // must be the only child added.
        if (hasPageHelper) {
            val mActivity = requireActivity()
            mPageHelper = ZytPageHelper(mActivity, contentLayout)
            // The error view's reload action reruns initData.
            setRefreshNetworkData()
        }
        initView()

        // Lazy fragments mark themselves initialised and load now only if already visible;
        // otherwise setUserVisibleHint triggers the load later.
        if (checkFrag(mFragName)) {
            isInit = true
            isCanLoadData()
        } else {
            initData()
        }
    }

    /**
     * Must be called before onViewCreated, e.g. in the subclass's onCreate. Otherwise mPageHelper
     * stays uninitialised and reading it throws.
     */
    fun setHasPageHelper(has : Boolean) {
        hasPageHelper = has
    }

    /**
     * Requires mPageHelper to be initialised; onViewCreated calls this only after building the
     * helper.
     */
    fun setRefreshNetworkData(){
        mPageHelper.setRefreshListener(object : ZytErrorView.OnReLoadListener {
            override fun reload() {
               initData()
            }
        })
    }
    /**
     * 创建视图
     */
    abstract fun createView(inflater : LayoutInflater, container:ViewGroup?) : View

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 停止加载
     */
    open fun stopLoad() {}

    /**
     * May arrive before the view exists; isCanLoadData then returns early because isInit is still
     * false, and the load waits for onViewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser : Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (checkFrag(mFragName)) {
            isCanLoadData()
        }
    }

    /**
     * 是否可以加载数据
     */
    private fun isCanLoadData() {
        if (!isInit) {
            return
        }

        // Loads once per view. If the fragment is visible and not yet loaded, this calls initData
        // and sets isLoad; any later hint change while loaded calls stopLoad. Example: hint true,
        // then false gives initData, then stopLoad; hint true again gives stopLoad again.
        if (userVisibleHint && !isLoad) {
            initData()
            isLoad = true
        } else if (isLoad) {
            stopLoad()
        }
    }

    /**
     * Searches only the subclass view from createView, not the title bar layout. It is valid only
     * after onCreateView, and the cast to K is unchecked.
     */
    fun <K : View> findView(resId : Int):K {
        return mContainer.findViewById(resId)
    }

    fun dealMsg(msg : Message?):Boolean {
        return true
    }
}
