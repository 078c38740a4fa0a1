/*
 * Shows a shop screen with two tabs, physical goods and e-books, each as a two-column grid with a
 * banner header. The title bar's two text views set mTitleTabPos, and loadAdapter, loadBanner and
 * loadList all branch on it to pick the adapter, the banner request and the list request. initView
 * must run before initData, because it creates the adapters and lists that the lateinit fields and
 * the callbacks rely on. One page counter is shared by both tabs: a tab switch or pull-to-refresh
 * resets it to 1, and each adapter's load-more listener raises it. The title bar is built only
 * when a matching event arrives while the fragment is registered, between onStart and onStop.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytMallBanner
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytEBookDetailAct
import com.calrenor.health.treatment.ui.act.ZytMallDetailsAct
import com.calrenor.health.treatment.ui.adapter.ZytEBookAdapter
import com.calrenor.health.treatment.ui.adapter.ZytGoodsAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.holder.ZytMallBannerHolder
import com.calrenor.health.treatment.ui.view.pager.ZytAdapterHelper
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper

import org.greenrobot.eventbus.Subscribe

class ZytMallFrag : ZytBaseFrag() {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_mall_frag, container)
    }

    private lateinit var mMallRefreshLayout: SwipeRefreshLayout
    private lateinit var mMallRView: RecyclerView
    private lateinit var mGoodsList: ArrayList<ZytMall>
    private lateinit var mGoodsAdapter: ZytGoodsAdapter
    /**
     * Both this field and mMallBanner are replaced each time an adapter is set up, so a banner
     * response fills whichever header is attached at that moment.
     */
    private lateinit var mHeadView: View
    private lateinit var mMallBanner: ZytPagerView

    private lateinit var mGoodsView: TextView
    private lateinit var mEBookView: TextView

    private lateinit var mEBookList: ArrayList<ZytEBook>
    private lateinit var mEBookAdapter: ZytEBookAdapter

    /**
     * This flag is set at construction, before any view code runs, because the response callbacks
     * below call mPageHelper.
     */
    init {
        setHasPageHelper(true)
    }

    // 0 = goods tab, 1 = e-book tab
    private var mTitleTabPos = 0

    /**
     * Page numbers start at 1, and each request asks for 10 items.
     */
    private var page = 1
    private var pageSize = 10


    /**
     * Rebuilds the grid for the current tab. Any value other than 0 or 1 leaves the grid
     * unchanged.
     */
    private fun loadAdapter() {
        when (mTitleTabPos) {
            0 -> {
                setGoodsAdapter()
            }
            1 -> {
                setEBookAdapter()
            }
        }
    }

    /**
     * Both requests report to the same mBannerApiResp, which writes into the current mMallBanner.
     */
    private fun loadBanner() {
        when (mTitleTabPos) {
            0 -> {
                ZytApi.getGoodsBanner(mBannerApiResp)
            }
            1 -> {
                ZytApi.getEBoolkBanner(mBannerApiResp)
            }
        }
    }

    private fun loadList() {
        when (mTitleTabPos) {
            0 -> {
                ZytApi.getMall(page, pageSize, mGoodsApiResp)
            }
            1 -> {
                ZytApi.getEBookList(page, pageSize, mEBookApiResp)
            }
        }
    }

    /**
     * success appends to the adapter and never replaces its data, so the list must be cleared by
     * setGoodsAdapter before page 1 is requested again.
     */
    private val mGoodsApiResp = object : IZytApiResp<ZytPageData<ZytMall>> {
        override fun success(data: ZytPageData<ZytMall>) {
            mPageHelper.showContentView()
            mGoodsAdapter.addData(data.list)
            mGoodsAdapter.notifyDataSetChanged()
            // pageCount arrives as a string. A null value fails the !! check, and non-numeric text
            // makes parseInt throw. With pageCount "3" and page 3, loadMoreEnd runs, so no page 4
            // is requested.
            if (Integer.parseInt(data.pageCount!!) > page) {
                // This lets the load-more listener fire again when the user scrolls to the end.
                mGoodsAdapter.loadMoreComplete()
            } else {
                mGoodsAdapter.loadMoreEnd()
            }
        }

        // A failed request switches the whole page to the error view, even when it was a later
        // page that failed.
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mGoodsAdapter.loadMoreFail()
            mPageHelper.showErrorView()
        }

        // The empty view is shown, and the adapter's load-more state is left as it was.
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            mPageHelper.showEmptyView()
        }

        override fun onFinally() {
        }
    }

    /**
     * Works like the goods callback. For example, pageCount "1" with page 1 fails the greater-than
     * test, so loadMoreEnd runs.
     */
    private val mEBookApiResp = object : IZytApiResp<ZytPageData<ZytEBook>> {
        override fun success(data: ZytPageData<ZytEBook>) {
            mPageHelper.showContentView()
            mEBookAdapter.addData(data.list)
            mEBookAdapter.notifyDataSetChanged()
            if (Integer.parseInt(data.pageCount!!) > page) {
                mEBookAdapter.loadMoreComplete()
            } else {
                mEBookAdapter.loadMoreEnd()
            }
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            mEBookAdapter.loadMoreFail()
            mPageHelper.showErrorView()
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
            mPageHelper.showEmptyView()
        }

        override fun onFinally() {
        }
    }

    /**
     * Failure and empty results only show a toast, so the header keeps the pager it already has.
     */
    private val mBannerApiResp = object : IZytApiResp<List<ZytMallBanner>> {
        override fun success(data: List<ZytMallBanner>) {
            setBanner(data)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun onFinally() {
        }
    }

    /**
     * The pager gets the list through a helper, and each page is bound by a ZytMallBannerHolder
     * inflated from layout_home_banner_item.
     */
    private fun setBanner(datas: List<ZytMallBanner>) {
        mMallBanner.setPages(object : ZytAdapterHelper<ZytMallBanner> {
            override fun createHolder(itemView: View): ZytPageHoler<ZytMallBanner> {
                return ZytMallBannerHolder(itemView)
            }

            override fun getItemLayoutId(): Int {
                return R.layout.layout_home_banner_item
            }

            override fun getData(): List<ZytMallBanner> {
                return datas
            }
        })
    }

    /**
     * The steps run in this order: empty the backing list, drop the old header, hand over the
     * empty list, inflate a new header and take its pager into mMallBanner, then attach the
     * adapter. A new header is needed because the old one was just removed, and mMallBanner must
     * point at it before the banner response arrives.
     */
    private fun setEBookAdapter() {
        mMallRView.layoutManager = GridLayoutManager(activity, 2)
        mEBookList.clear()
        mEBookAdapter.removeAllHeaderView()
        mEBookAdapter.setNewData(mEBookList)
        mHeadView = View.inflate(context, R.layout.layout_banner_head_view, null)
        mMallBanner = mHeadView.findViewById(R.id.id_mall_banner)
        mEBookAdapter.addHeaderView(mHeadView)
        mMallRView.adapter = mEBookAdapter
    }

    /**
     * Follows the same order as setEBookAdapter, but for goods. The header layout and pager id are
     * the same ones the e-book tab uses.
     */
    private fun setGoodsAdapter() {
        mMallRView.layoutManager = GridLayoutManager(activity, 2)
        mGoodsList.clear()
        mGoodsAdapter.removeAllHeaderView()
        mGoodsAdapter.setNewData(mGoodsList)
        mHeadView = View.inflate(context, R.layout.layout_banner_head_view, null)
        mMallBanner = mHeadView.findViewById(R.id.id_mall_banner)
        mGoodsAdapter.addHeaderView(mHeadView)
        mMallRView.adapter = mGoodsAdapter
    }


    /**
     * Both requests are asynchronous. The loading view is shown after they start, and their
     * callbacks later replace it with the content, empty or error view.
     */
    override fun initData() {
        loadBanner()
        loadList()
        mPageHelper.showLoadingView()
    }

    override fun initView() {
        mMallRefreshLayout = findView(R.id.id_mall_frag_refresh)
        mMallRView = findView(R.id.id_mall_frag_rview)
        mMallRView.layoutManager = GridLayoutManager(activity, 2)
        mGoodsAdapter = ZytGoodsAdapter()
        mEBookAdapter = ZytEBookAdapter(0, R.layout.layout_ebook_adapter_item)
        mGoodsList = ArrayList()
        mEBookList = ArrayList()

        // mTitleTabPos is still 0 here, so the goods grid is set up first.
        loadAdapter()

        // The page number is raised before the request. For example, when page 1 arrived with
        // pageCount "2", this requests page 2.
        mGoodsAdapter.setOnLoadMoreListener({
            page++
            loadList()
        })

        mEBookAdapter.setOnLoadMoreListener({
            page++
            loadList()
        })

        // The spinner is cleared at once instead of waiting for the responses. Rebuilding the
        // adapter empties the list before page 1 is loaded again.
        mMallRefreshLayout.setOnRefreshListener {
            mMallRefreshLayout.isRefreshing = false
            page = 1
            loadAdapter()
            initData()
        }

        // Taps on child views inside goods items are caught and ignored.
        mGoodsAdapter.onItemChildClickListener = NoOpItemChildClickListener

        mGoodsAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // The item is cast to ZytMall, which matches only because this listener is set on
                // the goods adapter. Its id is sent to the details screen under the key
                // "commodityId".
                val item = adapter.getItem(i) as ZytMall
                val bundle = Bundle()
                bundle.putString("commodityId", item.id)
                ZytUIHelper.start(
                    requireActivity(),
                    ZytMallDetailsAct::class.java,
                    bundle
                )
            }
        }

        mEBookAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Passes the book's id and its name, which is used as the toolbar title of the
                // detail screen.
                val item = adapter.getItem(i) as ZytEBook
                val bundle = Bundle()
                bundle.putString("ebook_id", item.id)
                bundle.putString("title_toolbar", item.ebookName)
                ZytUIHelper.start(requireActivity(), ZytEBookDetailAct::class.java, bundle)
            }
        }
    }

    private object NoOpItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
        }
    }

    /**
     * The selected state keeps a tap on the current tab from reloading it. A switch to the other
     * tab resets the page, rebuilds the grid with a new header and asks for the banner and page 1.
     */
    override fun onClick(v: View) {
        when (v) {
            mGoodsView -> {
                if (!mGoodsView.isSelected) {
                    mTitleTabPos = 0
                    page = 1
                    mGoodsView.isSelected = true
                    mEBookView.isSelected = false
                    loadAdapter()
                    initData()
                }
            }
            mEBookView -> {
                if (!mEBookView.isSelected) {
                    mTitleTabPos = 1
                    page = 1
                    mGoodsView.isSelected = false
                    mEBookView.isSelected = true
                    loadAdapter()
                    initData()
                }
            }
        }

    }

    /**
     * Puts a custom view in the centre of the title bar and takes both tab labels from it. Their
     * selected state follows mTitleTabPos, so the active tab stays marked when the bar is rebuilt.
     * Taps on the labels are routed to onClick.
     */
    private fun setTitlebar() {
        mTitleBar.visibility = View.VISIBLE
        mTitleBar.setCenterTitle("商城")
        mTitleBar.setLeftVisibility(View.INVISIBLE)
        mTitleBar.setRightVisibility(View.INVISIBLE)
        mTitleBar.setCenterCusView(R.layout.layout_titlebar_baike)
        mGoodsView = mTitleBar.findViewById(R.id.id_titlebar_baike_health)
        mEBookView = mTitleBar.findViewById(R.id.id_titlebar_baike_column)
        mGoodsView.text = "实体商品"
        mEBookView.text = "电子书"
        mGoodsView.isSelected = mTitleTabPos == 0
        mEBookView.isSelected = mTitleTabPos == 1
        mGoodsView.setOnClickListener(this)
        mEBookView.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered only while started, so events posted while it is stopped do
        // not reach dealEvent.
        ZytEvenBus.register(this)
    }

    override fun onStop() {
        ZytEvenBus.unregister(this)
        super.onStop()
    }

    /**
     * Only "event_titlebar_update" events whose content equals this fragment's TAG rebuild the
     * title bar. The content must be a String, or the cast throws. Other event types are ignored.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_titlebar_update" -> {
                val tag = even.content as String
                if (TAG == tag) {
                    setTitlebar()
                }
            }
        }
    }

    companion object {
        const val TAG = "ZytMallFrag"
    }

}
