/*
 * View holder for a daily fitness item that resolves its tag, picture, play and title views by ID
 * through ZytBaseVH.findView when constructed; it sets no content itself.
 */
package com.calrenor.health.treatment.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseVH

/**
 * Use：每日运动
 */

class ZytDailyFitnessHolder(itemView: View) : ZytBaseVH(itemView) {

    //免费标示
    var mFreeTagIv = findView<ImageView>(R.id.id_item_daily_fitness_free_tag_iv)

    //图片
    var mPicIv = findView<ImageView>(R.id.id_item_daily_fitness_pic_iv)

    //播放按钮
    var mPlayIv = findView<ImageView>(R.id.id_item_daily_fitness_play_iv)

    //标题
    var mTitleTv = findView<TextView>(R.id.id_item_daily_fitness_title_tv)
    /**
     * A text view for the free tag, separate from the image tag mFreeTagIv.
     */
    var tv_free_tag = findView<TextView>(R.id.tv_free_tag)
}
