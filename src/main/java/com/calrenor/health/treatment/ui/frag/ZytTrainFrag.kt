/*
 * Shows a list of training courses with a banner pager as its header. The fragment loads nothing
 * itself. Content arrives only when updateData is called with a position and an IUpdateSkillTrain,
 * which supplies the banner pages and the courses for that position. updateData uses mBannerView
 * and mAdapter, so initView must run before it.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillTrainBanner
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.adapter.ZytSkillTrainAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.holder.ZytSkillTrainBannerHolder
import com.calrenor.health.treatment.ui.view.IUpdateSkillTrain
import com.calrenor.health.treatment.ui.view.ZytItemDecoration
import com.calrenor.health.treatment.ui.view.pager.ZytAdapterHelper
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRes

class ZytTrainFrag:ZytBaseFrag(){
    private lateinit var mAdapter: ZytSkillTrainAdapter
    private lateinit var mRView: RecyclerView
    private lateinit var mCourseList: List<ZytSkillTrainClassItem>
    private lateinit var mBannerView:ZytPagerView

    companion object{
        fun create():ZytTrainFrag{
            return ZytTrainFrag()
        }
        const val TAG = "ZytTrainFrag"
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_train_frag, container)
    }

    /**
     * Left empty because data comes in through updateData.
     */
    override fun initData() {

    }

    override fun initView() {
        mRView = findView(R.id.id_frag_trian_rview)
        mRView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRView.addItemDecoration(ZytItemDecoration(15))
        mAdapter = ZytSkillTrainAdapter()
        // An empty placeholder until updateData hands the adapter a real course list.
        mCourseList = ArrayList<ZytSkillTrainClassItem>()
        mAdapter.setNewData(mCourseList)
        // As the adapter's header, the banner sits above the courses and scrolls with them.
        mAdapter.setHeaderView(createBannerView())
        mRView.adapter = mAdapter
    }

    private fun createBannerView(): View {
        // Inflated without a parent because the adapter attaches it as a header.
        var headerView = View.inflate(context, R.layout.layout_skill_train_banner, null);
        mBannerView = headerView.findViewById(R.id.id_skill_train_banner)
        return headerView
    }

    /**
     * Holds the callback from the most recent updateData call.
     */
    private var callback:IUpdateSkillTrain? = null
    fun updateData(pos:Int, callback: IUpdateSkillTrain){
        this.callback = callback
        ZytLog.d(TAG, "---" + pos)
        // A new helper is set on each call. Its getData reads callback.getBanners(), so the pager
        // takes its pages from the callback rather than from a stored list.
        mBannerView.setPages(object :ZytAdapterHelper<ZytSkillTrainBanner>{
            override fun createHolder(itemView: View): ZytPageHoler<ZytSkillTrainBanner> {
                return ZytSkillTrainBannerHolder(itemView)
            }

            override fun getData(): List<ZytSkillTrainBanner> {
                return callback.getBanners()
            }

            override fun getItemLayoutId(): Int {
                return R.layout.layout_train_banner_item
            }

        })
        // Replaces the whole course list with the one for pos, instead of adding to it.
        mAdapter.setNewData(callback.getCourses(pos))
        mAdapter.notifyDataSetChanged()
    }
    override fun onClick(v: View) {
    }

    private fun setTitlebar() {
        (activity as ZytMainAct).getTitlebar().setBgColor(ZytRes.getColor(R.color.colorBlack))
    }
}
