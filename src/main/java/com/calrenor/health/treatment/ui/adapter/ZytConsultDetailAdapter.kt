/*
 * Renders a consultation chat history as a multi-type list. Each item's type picks one of five row
 * layouts: text, image, voice message, voice call or video call. Its leftRight flag, "L" or "R",
 * picks which side's avatar and bubble are used. Image bubbles open a full-screen photo view,
 * voice messages play through AudioPlayClickListener, and call rows show a duration built by
 * formatTime. Fields that are null on an item leave the recycled views showing whatever they held
 * before.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytConsultDetail
import com.calrenor.health.treatment.ui.act.ZytPhotoViewAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytDateUtil
import com.calrenor.health.treatment.util.ZytImage

/**
 * ZytConsultDetail supplies the item type that BaseMultiItemQuickAdapter matches against the
 * layouts registered in init.
 */
class ZytConsultDetailAdapter(data: MutableList<ZytConsultDetail>?) : BaseMultiItemQuickAdapter<ZytConsultDetail, BaseViewHolder>(data as MutableList<ZytConsultDetail>?) {

    /**
     * These type codes must match the branches of the when in convert, so a new message type needs
     * both a layout here and a branch there.
     */
    init {
        addItemType(1, R.layout.layout_consult_detail_text_msg_item)
        addItemType(2, R.layout.layout_consult_detail_img_msg_item)
        addItemType(3, R.layout.layout_consult_detail_voice_msg_item)
        addItemType(4, R.layout.layout_consult_detail_voice_call_item)
        addItemType(5, R.layout.layout_consult_detail_video_call_item)
    }


    /**
     * Reads time as whole seconds, scales it to milliseconds and formats that through ZytDateUtil;
     * "65", for example, becomes 65000 ms. A null or empty string gives "00:00", a non-numeric
     * string makes toLong throw NumberFormatException, and a null result from ZytDateUtil makes !!
     * throw.
     */
    private fun formatTime(time: String?): String {
        if (null == time || time.isEmpty())
            return "00:00"

        val t = (time.toLong() * 1000)
        return ZytDateUtil.formatTime(t)!!
    }

    /**
     * Tapping the image opens ZytPhotoViewAct, passing the URL under the key "imgUrl".
     */
    private fun setEnterPhotoViewAct(iv_img_msg: ZytRoundImage, imgUrl: String?) {
        iv_img_msg.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("imgUrl", imgUrl)
            ZytUIHelper.start(mContext!!, ZytPhotoViewAct::class.java, bundle)
        }
    }

    /**
     * Each bind installs a fresh AudioPlayClickListener tied to this row's URL and play icon,
     * replacing the listener from the item the row showed before.
     */
    private fun setPlayAudio(linear: LinearLayout, iv_audio_play: ImageView, msgUrl: String?) {
        linear.setOnClickListener(AudioPlayClickListener(msgUrl, iv_audio_play))
    }

    /**
     * Binds the parts shared by all rows first (time, side, avatar), then the part that depends on
     * the type; a null item throws through !!.
     */
    override fun convert(helper: BaseViewHolder, item: ZytConsultDetail?) {
        // These views are fetched for every type, so all five layouts must contain these three
        // ids; if one is missing, the assignment to a non-null type fails here.
        val leftHead: ImageView = helper.getView<ZytRoundImage>(R.id.iv_head_left)
        val rightHead: ImageView = helper.getView<ZytRoundImage>(R.id.iv_head_right)
        val contentLayout = helper.getView<LinearLayout>(R.id.llyt_content)

        //聊天时间
        item!!.msgTime?.let {
            helper.setText(R.id.tv_chat_time, it)
        }

        //显示左右布局
        item.leftRight?.let {
            // A null leftRight, or any value other than "L" or "R", leaves avatar visibility and
            // bubble gravity as the recycled row last had them.
            when (it) {
                "L" -> {
                    leftHead.visibility = View.VISIBLE
                    rightHead.visibility = View.GONE
                    contentLayout.gravity = Gravity.LEFT
                    // The avatar loads only when fromUserImage is non-null.
                    item.fromUserImage?.let { image ->
                        ZytImage.loadImage(mContext, image, leftHead, R.drawable.ic_head_default)
                    }
                }

                "R" -> {
                    leftHead.visibility = View.GONE
                    rightHead.visibility = View.VISIBLE
                    contentLayout.gravity = Gravity.RIGHT
                    item.fromUserImage?.let { image ->
                        ZytImage.loadImage(mContext, image, rightHead, R.drawable.ic_head_default)
                    }
                }
            }
        }

        //不同聊天类型
        when (helper.itemViewType) {
            // Only the text view on the side named by leftRight is shown and filled.
            1 -> {
                val tv_text_msg_left = helper.getView<TextView>(R.id.tv_text_msg_left)
                val tv_text_msg_right = helper.getView<TextView>(R.id.tv_text_msg_right)
                item.leftRight?.let {
                    when (it) {
                        "L" -> {
                            tv_text_msg_left.visibility = View.VISIBLE
                            tv_text_msg_right.visibility = View.GONE
                            item.msgText?.let { msg -> tv_text_msg_left.text = msg }
                        }
                        "R" -> {
                            tv_text_msg_left.visibility = View.GONE
                            tv_text_msg_right.visibility = View.VISIBLE
                            item.msgText?.let { msg -> tv_text_msg_right.text = msg }

                        }
                    }
                }
            }

            2 -> {
                val iv_img_msg_left = helper.getView<ZytRoundImage>(R.id.iv_img_msg_left)
                val iv_img_msg_right = helper.getView<ZytRoundImage>(R.id.iv_img_msg_right)
                // With a null msgUrl, no image is loaded and no click is wired.
                item.msgUrl?.let { msgUrl ->
                    item.leftRight?.let {
                        when (it) {
                            "L" -> {
                                ZytImage.loadImage(mContext, msgUrl, helper.getView<ImageView>(R.id.iv_img_msg_left))
                                // The click opens the photo view with the same URL that was just
                                // loaded.
                                setEnterPhotoViewAct(iv_img_msg_left,  item.msgUrl)
                            }

                            "R" -> {
                                ZytImage.loadImage(mContext, msgUrl, helper.getView<ImageView>(R.id.iv_img_msg_right))
                                setEnterPhotoViewAct(iv_img_msg_right, item.msgUrl)
                            }
                        }
                    }

                }
            }

            // The duration is shown raw with a ″ suffix, so msgSecond "7" shows 7″. Tapping the
            // bubble plays msgUrl.
            3 -> {
                val llyt_audio_content_left = helper.getView<LinearLayout>(R.id.llyt_audio_content_left)
                val tv_audio_time_left = helper.getView<TextView>(R.id.tv_audio_time_left)
                val ll_audio_play_left = helper.getView<ImageView>(R.id.iv_audio_play_left)
                val llyt_audio_content_right = helper.getView<LinearLayout>(R.id.llyt_audio_content_right)
                val tv_audio_time_right = helper.getView<TextView>(R.id.tv_audio_time_right)
                val ll_audio_play_right = helper.getView<ImageView>(R.id.iv_audio_play_right)

                item.leftRight?.let {
                    when (it) {
                        "L" -> {
                            llyt_audio_content_left.visibility = View.VISIBLE
                            llyt_audio_content_right.visibility = View.GONE
                            item.msgSecond?.let { second -> tv_audio_time_left.text = "$second″" }
                            setPlayAudio(llyt_audio_content_left, ll_audio_play_left, item.msgUrl)
                        }

                        "R" -> {
                            llyt_audio_content_left.visibility = View.GONE
                            llyt_audio_content_right.visibility = View.VISIBLE
                            item.msgSecond?.let { second -> tv_audio_time_right.text = "$second″" }
                            setPlayAudio(llyt_audio_content_right, ll_audio_play_right, item.msgUrl)
                        }
                    }
                }
            }

            // Call rows format msgSecond through formatTime after a fixed prefix; "90", for
            // example, is passed on as 90000 ms.
            4 -> {
                val llyt_voice_content_left = helper.getView<LinearLayout>(R.id.llyt_voice_content_left)
                val tv_voice_time_left = helper.getView<TextView>(R.id.tv_voice_time_left)
                val llyt_voice_content_right = helper.getView<LinearLayout>(R.id.llyt_voice_content_right)
                val tv_voice_time_right = helper.getView<TextView>(R.id.tv_voice_time_right)

                item.leftRight?.let {
                    when (it) {
                        "L" -> {
                            llyt_voice_content_left.visibility = View.VISIBLE
                            llyt_voice_content_right.visibility = View.GONE
                            item.msgSecond?.let { second ->
                                tv_voice_time_left.text = "语音时长${formatTime(second)}"
                            }
                        }

                        "R" -> {
                            llyt_voice_content_left.visibility = View.GONE
                            llyt_voice_content_right.visibility = View.VISIBLE
                            item.msgSecond?.let { second -> tv_voice_time_right.text = "语音时长${formatTime(second)}" }
                        }
                    }
                }
            }

            // Same as the voice call rows, but with the 通话时长 prefix and the video views.
            5 -> {
                val llyt_video_content_left = helper.getView<LinearLayout>(R.id.llyt_video_content_left)
                val tv_video_time_left = helper.getView<TextView>(R.id.tv_video_time_left)
                val llyt_video_content_right = helper.getView<LinearLayout>(R.id.llyt_video_content_right)
                val tv_video_time_right = helper.getView<TextView>(R.id.tv_video_time_right)

                item.leftRight?.let {
                    when (it) {
                        "L" -> {
                            llyt_video_content_left.visibility = View.VISIBLE
                            llyt_video_content_right.visibility = View.GONE
                            item.msgSecond?.let { second ->
                                tv_video_time_left.text = "通话时长${formatTime(second)}"
                            }
                        }

                        "R" -> {
                            llyt_video_content_left.visibility = View.GONE
                            llyt_video_content_right.visibility = View.VISIBLE
                            item.msgSecond?.let { second -> tv_video_time_right.text = "通话时长${formatTime(second)}" }
                        }
                    }
                }
            }
        }
    }
}
