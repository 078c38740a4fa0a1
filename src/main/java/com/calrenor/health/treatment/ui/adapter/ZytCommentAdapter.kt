/*
 * Binds each comment's avatar, author name, text and creation time into a list row.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytComment
import com.calrenor.health.treatment.util.ZytImage

class ZytCommentAdapter : BaseQuickAdapter<ZytComment, BaseViewHolder>(R.layout.layout_comment_item) {

    override fun convert(helper: BaseViewHolder, item: ZytComment?) {
        // A null item throws here through !!; ic_head_default is passed as the avatar's default
        // image.
        ZytImage.loadImage(mContext, item!!.userImageUrl, helper.getView(R.id.id_comment_img), R.drawable.ic_head_default)
        helper.setText(R.id.id_comment_name, item.userName)
        helper.setText(R.id.id_comment_content, item.content)
        helper.setText(R.id.id_comment_time, item.createTime)
    }
}
