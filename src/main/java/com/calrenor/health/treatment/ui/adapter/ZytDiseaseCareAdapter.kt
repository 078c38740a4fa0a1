/*
 * One adapter serves two layouts: the type given at construction makes convert use dealHome for
 * the home grid or dealList for the full list. Both paths load the image only when imageUrl is
 * present, and both turn the charge code into a free, paid or purchased tag or hide it. The home
 * path also sets cell spacing and a VIP or free badge from isVipVideo, and adds its own click that
 * opens ZytDiseaseDetailDetailAct. The list path only registers the row for the adapter's child
 * click listener, leaving the host to handle the tap.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

class ZytDiseaseCareAdapter(layoutResId: Int, val type: Int) :
    BaseQuickAdapter<ZytDiseaseCare, BaseViewHolder>(layoutResId) {

    /**
     * These are the values for type; the layoutResId passed alongside must hold the view ids that
     * the matching path looks up.
     */
    companion object {
        const val ADAPTER_FOR_HOME = 0
        const val ADAPTER_FOR_LIST = 1
    }

    /**
     * 首页对应的列表
     */
    private fun dealHome(helper: BaseViewHolder, b: ZytDiseaseCare?) {
        val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
        params.leftMargin = ZytScreen.dp2px(5)
        params.rightMargin = ZytScreen.dp2px(5)
        // Positions 0 and 1 form the first row of two, so only later cells get a 15 dp top gap;
        // each cell is half the screen width less 40 dp.
        params.topMargin = if (helper.adapterPosition > 1) ZytScreen.dp2px(15) else 0
        params.width = (ZytScreen.getScreenWidth() - ZytScreen.dp2px(40)) / 2
        helper.itemView.layoutParams = params
        helper.setText(R.id.id_item_disease_care_title_tv, b!!.diseaseName)
        // A null imageUrl skips loading and leaves whatever a recycled view last showed.
        if (null != b.imageUrl) {
            ZytImage.loadImage(
                mContext,
                b.imageUrl,
                helper.getView(R.id.id_item_disease_care_pic_iv),
                R.drawable.ic_default_img
            )
        }
        // The badge is made visible first and hidden again only for a null or unknown isVipVideo;
        // setVisible uses INVISIBLE, so the space stays.
        helper.setVisible(R.id.id_item_disease_care_free_tag_iv, true)
        if (null != b.isVipVideo) {
            when (b.isVipVideo) {
                "0" -> {
                    helper.setImageDrawable(
                        R.id.id_item_disease_care_free_tag_iv,
                        ZytRes.getDrawble(R.drawable.ic_free_tag)
                    )
                }
                "1" -> {
                    helper.setImageDrawable(
                        R.id.id_item_disease_care_free_tag_iv,
                        ZytRes.getDrawble(R.drawable.ic_vip_tag)
                    )
                }
                else -> {
                    helper.setVisible(R.id.id_item_disease_care_free_tag_iv, false)
                }
            }
        } else {
            helper.setVisible(R.id.id_item_disease_care_free_tag_iv, false)
        }
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val b1 = Bundle()
                b1.run {
                    putString("diseaseId", b.diseaseId)
                    // Every home cell sends adultFlag 1 together with its diseaseId.
                    putString("adultFlag", "1")
                }
                ZytUIHelper.start(mContext, ZytDiseaseDetailDetailAct::class.java, b1)
            }
        })
        val mFreeTagTv = helper.getView<TextView>(R.id.tv_free_tag)
        // Here code 2 marks the tag selected, as code 1 does; codes outside 0 to 3 leave the tag
        // as it was.
        when (b.charge) {
            "0" -> {
                mFreeTagTv.setVisibility(View.VISIBLE)
                mFreeTagTv.setSelected(false)
                mFreeTagTv.setText("免费")
            }
            "1" -> {
                mFreeTagTv.setVisibility(View.VISIBLE)
                mFreeTagTv.setSelected(true)
                mFreeTagTv.setText("收费")
            }
            "2" -> {
                mFreeTagTv.setVisibility(View.VISIBLE)
                mFreeTagTv.setSelected(true)
                mFreeTagTv.setText("已购买")
            }
            "3" -> {
                mFreeTagTv.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 列表页面对应的列表
     */
    private fun dealList(helper: BaseViewHolder, item: ZytDiseaseCare?) {
        helper.setText(R.id.id_disease_care_adapter_item_name, item!!.diseaseName.toString())
        helper.setText(R.id.id_disease_care_adapter_item_desc, item.desc.toString())
        if (null != item.imageUrl) {
            ZytImage.loadImage(
                mContext,
                item.imageUrl,
                helper.getView(R.id.id_disease_care_adapter_item_pic),
                R.drawable.ic_default_img
            )
        }
        // Taps go through the adapter's child click listener, which the host sets; this path opens
        // no screen itself.
        helper.addOnClickListener(R.id.id_disease_care_adapter_item)

        val mFreeTagTv = helper.getView<TextView>(R.id.tv_free_tag)
        when (item.charge) {
            "0" -> {
                mFreeTagTv.setVisibility(View.VISIBLE)
                mFreeTagTv.setSelected(false)
                mFreeTagTv.setText("免费")
            }
            "1" -> {
                mFreeTagTv.setVisibility(View.VISIBLE)
                mFreeTagTv.setSelected(true)
                mFreeTagTv.setText("收费")
            }
            "2" -> {
                mFreeTagTv.setVisibility(View.VISIBLE)
                // Unlike the home path, a purchased item leaves the tag unselected.
                mFreeTagTv.setSelected(false)
                mFreeTagTv.setText("已购买")
            }
            "3" -> {
                mFreeTagTv.setVisibility(View.GONE)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: ZytDiseaseCare?) {
        // A type other than the two constants leaves the row unbound.
        when (type) {
            ADAPTER_FOR_HOME -> {
                dealHome(helper, item)
            }
            ADAPTER_FOR_LIST -> {
                dealList(helper, item)
            }
        }
    }
}
