/*
 * Fills a grid of fitness entries through ZytBaseAdapter's hooks: createHolder inflates each cell,
 * and updateUI fills the cell at index b. updateUI sizes each cell to half the screen and spaces
 * it, then reads picture, VIP flag, title and purchase code from the entry. From those codes it
 * picks the corner badge and the text tag. It also wires a click that opens ZytKeepDetailAct with
 * the entry's keepFitId.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytDailyFitness
import com.calrenor.health.treatment.ui.act.ZytKeepDetailAct
import com.calrenor.health.treatment.ui.base.ZytBaseAdapter
import com.calrenor.health.treatment.ui.holder.ZytDailyFitnessHolder
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytScreen

class ZytDailyFitnessAdapter(
    private val mContext: Context,
    private val mDataList: MutableList<ZytDailyFitness>
) : ZytBaseAdapter<ZytDailyFitness, ZytDailyFitnessHolder>(mContext, mDataList) {
    private val mLInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun createHolder(parent: ViewGroup, viewType: Int): ZytDailyFitnessHolder {
        return ZytDailyFitnessHolder(mLInflater.inflate(R.layout.layout_daily_fitness_adpter_item, parent, false))
    }

    override fun updateUI(holder: ZytDailyFitnessHolder, b: Int) {
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.leftMargin = ZytScreen.dp2px(5)
        params.rightMargin = ZytScreen.dp2px(5)
        // Indexes 0 and 1 form the first row, so only later rows get the 15 dp top gap.
        if (b > 1) {
            params.topMargin = ZytScreen.dp2px(15)
        } else {
            params.topMargin = 0
        }
        // Two cells share the width less 40 dp; a 1080 px screen with dp2px(40) returning 120
        // gives 480 px per cell.
        params.width = (ZytScreen.getScreenWidth() - ZytScreen.dp2px(40)) / 2
        holder.itemView.layoutParams = params

        // Positional destructuring follows the component order of ZytDailyFitness: components 1,
        // 2, 4 and 7 become pic, isVip, title and isBuy.
        val (pic, isVip, _, title, _, _, isBuy) = mDataList[b]
        holder.mTitleTv.text = title
        ZytImage.loadImage(context, pic!!, holder.mPicIv)
        // An isVip of 0 shows the free badge and 1 the VIP badge; any other value hides it but
        // keeps its space.
        when (isVip) {
            "0" -> {
                holder.mFreeTagIv.setVisibility(View.VISIBLE)
                holder.mFreeTagIv.setImageResource(R.drawable.ic_free_tag)
            }
            "1" -> {
                holder.mFreeTagIv.setVisibility(View.VISIBLE)
                holder.mFreeTagIv.setImageResource(R.drawable.ic_vip_tag)
            }
            else -> {
                holder.mFreeTagIv.setVisibility(View.INVISIBLE)
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                // The list is read again at click time, so the screen opens whatever entry sits at
                // index b then.
                bundle.putString("keepFitLifeId", mDataList[b].keepFitId)
                ZytUIHelper.start(mContext, ZytKeepDetailAct::class.java, bundle)
            }
        })

        // For a null code, or any code other than 0 to 3, the tag keeps the state the recycled
        // view last had.
        if (isBuy != null) {
            when (isBuy) {
                "0" -> {
                    holder.tv_free_tag.setVisibility(View.VISIBLE)
                    holder.tv_free_tag.setSelected(false)
                    holder.tv_free_tag.setText("免费")
                }
                "1" -> {
                    holder.tv_free_tag.setVisibility(View.VISIBLE)
                    holder.tv_free_tag.setSelected(true)
                    holder.tv_free_tag.setText("收费")
                }
                "2" -> {
                    holder.tv_free_tag.setVisibility(View.VISIBLE)
                    holder.tv_free_tag.setSelected(true)
                    holder.tv_free_tag.setText("已购买")
                }
                "3" -> {
                    holder.tv_free_tag.setVisibility(View.GONE)
                }
            }
        }

    }


}
