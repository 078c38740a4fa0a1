/*
 * Service screen listing seven contact and info entries in a vertical RecyclerView. loadData
 * builds the ZytService items from two parallel arrays of titles and icons. The click handler set
 * in initView dispatches on item position, so those arrays and the when branches must stay in the
 * same order: 0 goes to ZytWeChatAct, 1 and 2 to ZytWebAct with a URL, 3 to ZytQQServiceAct, 4 to
 * the phone dialer, 5 to ZytQuestionAct and 6 to ZytAboutAct.
 */
package com.calrenor.health.treatment.ui.act

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytService
import com.calrenor.health.treatment.ui.adapter.ZytServiceAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytItemDecoration
import com.calrenor.health.treatment.util.ZytRes

/**
 * 服务页面
 */
class ZytServiceAct : ZytBaseAct() {

    //视图
    private lateinit var serviceRecycler: RecyclerView

    private lateinit var zytServiceAdapter: ZytServiceAdapter

    // 数据源
    private val serviceData = arrayListOf<ZytService>()

    override fun initView() {
        serviceRecycler = findViewById(R.id.id_service_recycler)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        zytServiceAdapter = ZytServiceAdapter()
        with(serviceRecycler) {
            this.layoutManager = layoutManager
            addItemDecoration(ZytItemDecoration(60, 5))
            adapter = zytServiceAdapter
        }
        // A position outside 0 to 6 matches no branch, and the tap does nothing.
        zytServiceAdapter.setOnItemChildClickListener { _, _, position ->
            when (position) {
                // 微信公众号
                0 -> ZytUIHelper.start(this@ZytServiceAct, ZytWeChatAct::class.java)
                // 网站
                1 -> {
                    // Both web entries pass ZytWebAct three fixed keys: the toolbar title, the
                    // page URL and "share" for the title bar's right slot.
                    val bundle = Bundle();
                    bundle.putString("title_toolbar", ZytRes.getString(R.string.str_zyt_Web))
                    bundle.putString("web_load_url", "http://www.clinic.example/")
                    bundle.putString("web_titlebar_right", "share")
                    ZytUIHelper.start(this@ZytServiceAct, ZytWebAct::class.java, bundle)
                }
                    // 微博
                2 -> {
                    val bundle = Bundle();
                    bundle.putString("title_toolbar", ZytRes.getString(R.string.str_zyt_weibo))
                    bundle.putString("web_load_url", "https://m.weibo.cn/u/0000000000?from=1066095010&wm=2468_1001&sourceType=qq&uid=0000000000")
                    bundle.putString("web_titlebar_right", "share")
                    ZytUIHelper.start(this@ZytServiceAct, ZytWebAct::class.java, bundle)
                }
                    // QQ群
                3 -> ZytUIHelper.start(this@ZytServiceAct, ZytQQServiceAct::class.java)
                    // 联系客服
                4 -> {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is needed.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:00000000000")
                    intent.data = data
                    this@ZytServiceAct.startActivity(intent)
                }
                    // 问题反馈
                5 -> ZytUIHelper.start(this@ZytServiceAct, ZytQuestionAct::class.java)
                    // 关于我们
                6 -> ZytUIHelper.start(this@ZytServiceAct, ZytAboutAct::class.java)
            }
        }
    }

    override fun loadData() {
        // Titles and icons are read pairwise by index, so both arrays must keep the same length
        // and order.
        val titles: Array<String?> = arrayOf(getString(R.string.str_zyt_WeChat), getString(R.string.str_zyt_Web), getString(R.string.str_zyt_weibo), getString(R.string.str_zyt_qq), getString(R.string.str_zyt_phone), getString(R.string.str_zyt_issue), getString(R.string.str_zyt_about))
        val icons: Array<Int> = arrayOf(R.drawable.ic_service_weixin, R.drawable.ic_zyt_web, R.drawable.ic_service_weibo, R.drawable.ic_service_qq, R.drawable.ic_kefu, R.drawable.ic_issue, R.drawable.ic_about)
        for (i in 0 until titles.size) {
            var des = ""
            // Only the phone entry gets the str_zyt_phone_time text as its description. The match
            // is on title text, so it holds wherever that entry sits in the array.
            if (titles[i] == getString(R.string.str_zyt_phone)) des = getString(R.string.str_zyt_phone_time)
            // Each call appends to serviceData instead of replacing it.
            serviceData.add(ZytService(titles[i].toString(), des, icons[i]))
        }
        zytServiceAdapter.setNewData(serviceData)
        zytServiceAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_service_act)
    }

    /**
     * Shows the str_zyt_service title and hides the bar's right slot, which this screen does not
     * use.
     */
    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_zyt_service))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun click(v: View): Boolean {
        return false
    }
}
