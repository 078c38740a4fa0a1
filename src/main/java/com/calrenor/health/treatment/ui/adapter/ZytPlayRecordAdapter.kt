package com.calrenor.health.treatment.ui.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytPlayRecord
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

/**
 * Play record list. In edit mode each row shows a check box that reports its row for deletion.
 */
class ZytPlayRecordAdapter :
    ZytBaseEditAdapter<ZytPlayRecord, BaseViewHolder>(R.layout.layout_video_play_record_item) {


    /**
     * 绑定播放记录条目数据，并根据编辑状态显示或者隐藏勾选框
     * */
    override fun editConvert(item: ZytPlayRecord, helper: BaseViewHolder) {

        ZytImage.loadImage(
            mContext,
            item.imgUrl,
            helper.getView<ImageView>(R.id.id_play_record_img)
        )

        helper.setText(R.id.id_play_name, item.title) //名称
        helper.setText(R.id.id_play_desc, item.name)//简介

        // The percentage is shown only when its integer part is at least 1. Values below 1
        // fall into the "观看不足1%" text, while 1 shows "观看至1%".
        helper.setText(
            R.id.id_play_time,
            if (item.viewPercent.toInt() >= 1) "观看至" + item.viewPercent + "%" else "观看不足1%"
        )

        // 复用的条目可能之前被隐藏了标签
        helper.setVisible(R.id.id_item_play_tag_iv, true)
        when (item.markDesc) {
            "vip" -> helper.setBackgroundRes(R.id.id_item_play_tag_iv, R.drawable.ic_vip_tag)
            "免费" -> helper.setBackgroundRes(R.id.id_item_play_tag_iv, R.drawable.ic_free_tag)
            "精品" -> helper.setBackgroundRes(R.id.id_item_play_tag_iv, R.drawable.ic_jingpin_tag)
            else -> helper.setVisible(R.id.id_item_play_tag_iv, false)
        }

        val checkBox: CheckBox = helper.getView(R.id.id_video_play_chose)
        // The listener is replaced on every bind, so a reused check box reports the position and
        // playrecordId of the current item.
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                rowChecks[item] = isChecked
                getOnDeleteListener().onDeleteState(
                    helper.adapterPosition,
                    isChecked,
                    item.playrecordId.toString()
                )
            }
        })
        // The listener is already attached at this point, so a state change here also calls
        // onDeleteState for this row. The row's own tick comes first, then the select-all value.
        checkBox.setChecked(rowChecks[item] ?: checkBoxAll)
        // With setGone, true means visible, so the check box is shown only while editing.
        if(editFlag){
            helper.setGone(R.id.id_video_play_chose,true)
        }else{
            helper.setGone(R.id.id_video_play_chose,false)
        }

        ZytString.setTextViewStrikeline(helper.getView<TextView>(R.id.id_collect_mall_price_old))
        helper.addOnClickListener(R.id.id_video_play_cl)
    }


}
