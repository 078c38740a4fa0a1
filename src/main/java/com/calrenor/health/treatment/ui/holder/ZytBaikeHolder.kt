/*
 * View holder for a baike list item that resolves its title, description, sort name, picture and
 * read count views by ID at construction through ZytBaseVH.findView; it assigns no content itself.
 */
package com.calrenor.health.treatment.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseVH

class ZytBaikeHolder(itemView: View) : ZytBaseVH(itemView) {

    var mTitleTv = findView<TextView>(R.id.id_baike_adapte_item_title)
    var mDesc = findView<TextView>(R.id.id_baike_adapte_item_desc)
    var mSortName = findView<TextView>(R.id.id_baike_adapte_item_sort_name)
    var mPicIv = findView<ImageView>(R.id.id_baike_adapte_item_pic)
    var mReadNum = findView<TextView>(R.id.id_baike_adapte_item_read_num)
}
