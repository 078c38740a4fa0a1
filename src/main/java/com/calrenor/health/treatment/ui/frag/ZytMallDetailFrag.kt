/*
 * Shows a mall item's description, name and delivery text. These are filled only when a
 * "mall_detail_update" event comes over the event bus, not from fragment arguments. The fragment
 * listens only while it is registered, from onStart to onStop. initView must have bound the three
 * views before an event is handled.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMallDetails
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytRichTextUtil

import org.greenrobot.eventbus.Subscribe

class ZytMallDetailFrag : ZytBaseFrag() {
    private lateinit var detailsDesc: WebView
    private lateinit var tv_mall_name: TextView
    private lateinit var tv_delivery_type: TextView



    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View = inflater.inflate(
        R.layout.layout_mall_details_frag, container
    )

    /**
     * Events with any other evenType are ignored. The content is cast to ZytMallDetails and its
     * description is asserted non-null, so anyone who posts this event type must supply both.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {

        when (even.evenType) {
            "mall_detail_update" -> {
                val content = even.content
                val data = content as ZytMallDetails
                ZytRichTextUtil.loadRichText(
                    detailsDesc,
                    data.description!!, requireActivity()
                )
                tv_mall_name.setText(data.commodityName)
                // A deliveryType of "1" shows the fee after the courier label: a fee of 8 gives
                // the label followed by 8. Any other value, including null, shows the
                // free-shipping text.
                if ("1" == data.deliveryType) {
                    tv_delivery_type.setText("快递：" + data.deliveryFee)
                } else {
                    tv_delivery_type.setText("快递包邮")
                }
            }
        }
    }

    override fun initView() {
        detailsDesc = findView(R.id.id_mall_details_desc) as WebView
        tv_mall_name = findView(R.id.tv_mall_name) as TextView
        tv_delivery_type = findView(R.id.tv_delivery_type) as TextView
    }

    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    override fun onStop() {
        // Paired with the register call in onStart, so each start/stop cycle adds one subscription
        // and removes it again.
        ZytEvenBus.unregister(this)
        super.onStop()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
    }

    companion object {
        /**
         * Takes no arguments, because all of this fragment's data arrives through the bus event.
         */
        fun create() = ZytMallDetailFrag()
    }
}
