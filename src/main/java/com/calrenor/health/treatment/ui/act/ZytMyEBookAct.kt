/*
 * Lists the user's e-books in a vertical RecyclerView and opens ZytEBookDetailAct for a tapped
 * book. loadData shows the loading view and makes a single ZytApi.getUserEBook request with two
 * empty string arguments, with no paging. mApiResp then switches the page helper to the content,
 * error or empty view. On success the returned books are appended to mEBookList, the list the
 * adapter received in initView, and the adapter is refreshed.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytEBookAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView

class ZytMyEBookAct : ZytBaseAct() {

    private lateinit var mEBookRView: RecyclerView
    private lateinit var mEBookList: ArrayList<ZytEBook>
    private lateinit var mEBookAdapter: ZytEBookAdapter

    init {
        setHasPageHelper(true)
    }

    override fun initView() {
        mEBookRView = findViewById(R.id.id_my_ebook_act_rview)
        mEBookRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mEBookAdapter =
            ZytEBookAdapter(1, R.layout.layout_ebook_user_adapter_item)
        mEBookList = ArrayList()
        mEBookAdapter.setNewData(mEBookList)
        mEBookRView.adapter = mEBookAdapter
        mEBookAdapter.setEmptyView(ZytEmptyView(this))

        mEBookAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int
            ) {
                val ebook = adapter.getItem(position) as ZytEBook
                val bundle = Bundle()
                // The tapped book's id and ebookName are passed as extras under ebook_id and
                // title_toolbar.
                bundle.putString("ebook_id", ebook.id)
                bundle.putString("title_toolbar", ebook.ebookName)
                ZytUIHelper.start(this@ZytMyEBookAct, ZytEBookDetailAct::class.java, bundle)
            }

        }
    }

    override fun loadData() {
        mPageHelper.showLoadingView()
        ZytApi.getUserEBook("", "", mApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_my_ebook_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("已购买电子书")
    }

    override fun click(v: View): Boolean {
        return false
    }

    /**
     * One shared callback object serves every request made by loadData.
     */
    private val mApiResp = object : IZytApiResp<ZytPageData<ZytEBook>> {
        override fun success(data: ZytPageData<ZytEBook>) {
            mPageHelper.showContentView()
            // Appends to whatever the list already holds, so each successful load adds its books
            // after any earlier ones.
            mEBookList.addAll(data.list)
            mEBookAdapter.notifyDataSetChanged()
        }

        override fun fail(t: Throwable) {
            mPageHelper.showErrorView()
        }

        // An empty result shows the page helper's empty view rather than the adapter's
        // ZytEmptyView.
        override fun empty(msg: String) {
            mPageHelper.showEmptyView()
        }

        override fun onFinally() {

        }
    }
}
