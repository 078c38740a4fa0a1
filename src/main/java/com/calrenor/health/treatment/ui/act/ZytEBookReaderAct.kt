/*
 * Shows an e-book as a horizontal strip of pages, with a second horizontal strip as a catalog, and
 * loads pages from the server ten at a time. Both adapters are given the same mEBookPageList
 * instance, so each fetched page is appended once and both strips show it after notify. Scrolling
 * to the end of either strip asks for the next page through loadData. The mLoading flag is raised
 * before a request and cleared in onFinally. While it is set, neither scroll listener can start a
 * second request. curPageIndex is stepped forward before a fetch and stepped back on failure.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytEBookCatalogAdapter
import com.calrenor.health.treatment.ui.adapter.ZytEBookReadAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytImagePop
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper

/**
 * desc   :电子书阅读
 */
class ZytEBookReaderAct : ZytBaseAct() {

    private lateinit var mBackView: View
    private lateinit var mCatalogTv: TextView
    private lateinit var mEBookRView: RecyclerView
    private lateinit var mEBookCatalogRView: RecyclerView
    /**
     * Backs both adapters. Items keep their order, so a position means the same page in the reader
     * and in the catalog.
     */
    private lateinit var mEBookPageList: ArrayList<ZytEBookPage>
    /**
     * Index of the catalog item marked as selected. It starts at 0, so the first page is
     * highlighted once it arrives.
     */
    private var curSelectedPagePos = 0
    private lateinit var mCatalogAdapter: ZytEBookCatalogAdapter
    private lateinit var mReadAdapter: ZytEBookReadAdapter
    /**
     * One-based number of the last server page requested. It is compared against mTotalPage to
     * decide whether another page exists.
     */
    private var curPageIndex: Int = 1
    private var mLoading = false
    private val mPageSize: Int = 10
    /**
     * Stays 0 until the first success, so no scroll-triggered fetch can run before the first
     * response.
     */
    private var mTotalPage = 0
    private var mEBookId: String? = null


    init {
        setHasTitlebar(false)
    }

    override fun click(v: View): Boolean {
        when (v) {
            mBackView -> {
                finish()
            }
            mCatalogTv -> {
                mEBookCatalogRView.visibility = View.VISIBLE
            }
        }
        // Returns false for every view, including the two handled ones.
        return false
    }

    override fun initView() {
        mBackView = findViewById(R.id.id_ebook_reader_act_back)
        mCatalogTv = findViewById(R.id.id_ebook_reader_act_catalog)
        mEBookRView = findViewById(R.id.id_ebook_reader_act_rview)
        mEBookCatalogRView = findViewById(R.id.id_ebook_reader_act_catalog_rview)
        mEBookRView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mEBookPageList = ArrayList()
        mReadAdapter = ZytEBookReadAdapter()
        mReadAdapter.setNewData(mEBookPageList)
        mEBookRView.adapter = mReadAdapter

        mEBookCatalogRView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mCatalogAdapter = ZytEBookCatalogAdapter()
        mCatalogAdapter.setNewData(mEBookPageList)
        mEBookCatalogRView.adapter = mCatalogAdapter
        mCatalogTv.setOnClickListener(this)
        mBackView.setOnClickListener(this)
        mCatalogAdapter.setOnItemChildClickListener { _, _, i ->
            if (curSelectedPagePos != i) {
                mEBookPageList[i].isSelected = true
                mEBookPageList[curSelectedPagePos].isSelected = false
                mCatalogAdapter.notifyDataSetChanged()
                curSelectedPagePos = i
                // Scrolling the catalog to i + 1 keeps the entry after the tapped one on screen as
                // well. The reader then scrolls to the same page i.
                mEBookCatalogRView.smoothScrollToPosition(i + 1)
                mEBookRView.smoothScrollToPosition(i)
            }
        }
        mReadAdapter.setOnItemChildClickListener { _, _, i ->
            if (mEBookCatalogRView.visibility == View.VISIBLE) {
                mEBookCatalogRView.visibility = View.GONE
            }
            var imgUrl: String? = mEBookPageList[i].imageUrl
            if (!TextUtils.isEmpty(imgUrl)) {
                val pop = ZytImagePop(this@ZytEBookReaderAct)
                pop.setImageUrl(imgUrl!!)
                pop.showPopView()
            }
        }
        mEBookCatalogRView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                // Both strips share this guard. For example, with mTotalPage 3 and curPageIndex 3,
                // reaching the end loads nothing more.
                if (!mLoading && curPageIndex < mTotalPage) {
                    curPageIndex++
                    loadData()
                }
            }
        }))
        mEBookRView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                if (!mLoading && curPageIndex < mTotalPage) {
                    curPageIndex++
                    loadData()
                }
            }
        }))
    }


    /**
     * Re-reads ebook_id on every call, including paging calls. Missing extras or an empty id shows
     * a toast and closes the screen without any request.
     */
    override fun loadData() {
        intent.extras?.let {
            mEBookId = it.getString("ebook_id")
            if (TextUtils.isEmpty(mEBookId)) {
                ZytHelper.toastLong("内容不存在！")
                finish()
                return
            }
            // Set before the request so that scroll callbacks arriving meanwhile are ignored until
            // onFinally clears it.
            mLoading = true
            ZytApi.getEBookContent(
                curPageIndex.toString(),
                mPageSize.toString(),
                mEBookId!!,
                mApiResp
            )
        } ?: let {
            ZytHelper.toastLong("内容不存在！")
            finish()
        }
    }

    private val mApiResp: IZytApiResp<ZytPageData<ZytEBookPage>> =
        object : IZytApiResp<ZytPageData<ZytEBookPage>> {
            override fun success(data: ZytPageData<ZytEBookPage>) {
                // Recomputed from the server's totalCount and pageSize on every page. A changed
                // total on the server therefore moves the paging limit.
                mTotalPage =
                    ZytHelper.getTotalPage(data.totalCount!!, data.pageSize!!)
                mEBookPageList.addAll(data.list)
                // Marks the remembered selection only once the list is long enough to contain it.
                // On the first load this marks index 0.
                if (mEBookPageList.size > curSelectedPagePos) {
                    mEBookPageList[curSelectedPagePos].isSelected = true
                }
                mCatalogAdapter.notifyDataSetChanged()
                mReadAdapter.notifyDataSetChanged()
            }

            override fun fail(t: Throwable) {
                // Rolls back the increment made before loadData, so the next scroll retries the
                // same page. The value never drops below 1.
                if (curPageIndex > 1) {
                    curPageIndex--
                }
                ZytHelper.toastLong("加载失败！")
            }

            override fun empty(msg: String) {
            }

            override fun onFinally() {
                mLoading = false
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_ebook_reader_act)
    }
}
