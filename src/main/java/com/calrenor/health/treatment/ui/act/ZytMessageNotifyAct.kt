/*
 * Shows the user's message notifications as a paged list loaded through ZytApi, marks items read
 * and opens their consultation detail. loadData resets mPageNum to 1, shows the loading view and
 * calls getMsgList. Each successful fetch appends to mDataList, which is the list handed to the
 * adapter, and advances the page. Reaching the bottom of the list fetches the next page only while
 * isHasMore is set. Clicking an item reports it read when it is unread, then always opens
 * ZytConsultDetailAct with its qaId.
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
import com.calrenor.health.treatment.entity.ZytAnswerMsgNotify
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytMessageNotifyAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper

class ZytMessageNotifyAct : ZytBaseAct() {

    private lateinit var mRecyclerView : RecyclerView

    private lateinit var mAdapter : ZytMessageNotifyAdapter

    /**
     * Backing list given to the adapter in initView; later updates change this list and call
     * notifyDataSetChanged rather than passing the adapter a new list.
     */
    private var mDataList = arrayListOf<ZytAnswerMsgNotify>()

    private var mPageNum = 1

    private var mPageSize = 10

    /**
     * Set from the last page's size in getMsgList and cleared before each scroll-triggered load,
     * so further bottom scrolls do nothing while a request is pending or after a failure.
     */
    private var isHasMore : Boolean = false

    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("消息通知")
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun initView() {
        mRecyclerView = findViewById(R.id.rv_message_notify)
        mRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        mAdapter =  ZytMessageNotifyAdapter()
        mAdapter.setEmptyView(ZytEmptyView(mContext))
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var data = mDataList[position]
                // Only an unread item is reported; the navigation below runs without waiting for
                // the report to finish.
                if(data.isRead.equals("0")){
                    //更新为已读
                    reportPersonalMessage(position)
                }

                var bundle = Bundle()
                bundle.putString("consult_id",data.qaId )
                bundle.putString("enter_consult_detail_page_tag","1")
                ZytUIHelper.start(mContext!!,ZytConsultDetailAct::class.java, bundle)
            }

        })

        //滚动到底部加载更多数据
        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback{
            override fun onScrollBottom() {
                if(isHasMore){
                    //加载更多
                    isHasMore = false
                    getMsgList()
                }
            }
        }))

    }

    override fun loadData() {
        mPageHelper.showLoadingView()
        mPageNum = 1
        getMsgList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setView(R.layout.layout_message_notify_act)
    }

    override fun click(v: View): Boolean {
        return false
    }

    private fun getMsgList(){
        ZytApi.getUserPersonalMessageList(mPageNum,mPageSize,object : IZytApiResp<ZytPageData<ZytAnswerMsgNotify>>{
            override fun fail(t: Throwable) {
                // A failure on any page, not only the first, switches to the error view, and
                // isHasMore stays false so scrolling does not retry.
                mPageHelper.showErrorView()
                ZytHelper.toastShort(t.message.toString())
            }

            override fun success(data: ZytPageData<ZytAnswerMsgNotify>) {
                mPageHelper.showContentView()
                var list  = data.list!!
                var count = list.size
                if(mPageNum == 1){//第一页时清空旧数据
                    mDataList.clear()
                }
                //刷新列表数据
                mDataList.addAll(list)
                // A short page ends paging: with mPageSize 10, a page of 10 items keeps isHasMore
                // true and moves mPageNum on, while a page of 7 sets it false so later scrolls
                // load nothing.
                isHasMore = count >= mPageSize
                mPageNum++
                mAdapter.notifyDataSetChanged()
            }

            override fun empty(msg: String) {

            }

            override fun onFinally() {

            }

        })
    }

    private fun reportPersonalMessage(position : Int){
        ZytApi.reportPersonalMessage(mDataList[position].messageId!!,object : IZytApiResp<String>{
            override fun success(data: String) {
                // The item is updated by the index captured at click time, then the whole list is
                // redrawn.
                mDataList[position].isRead = "1"
                mAdapter.notifyDataSetChanged()
            }

            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
            }

            override fun empty(msg: String) {

            }

            override fun onFinally() {

            }

        })
    }

}
