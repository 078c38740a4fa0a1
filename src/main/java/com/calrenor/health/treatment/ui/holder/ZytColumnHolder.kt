/*
 * View holder for a column item that looks up its head image, title, author name and author
 * description views at construction via ZytBaseVH.findView; it fills in no data itself.
 */
package com.calrenor.health.treatment.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseVH

class ZytColumnHolder(itemView: View) : ZytBaseVH(itemView) {

    var headImg: ImageView = findView(R.id.id_column_head)

    var columnTitle: TextView = findView(R.id.id_column_title)

    var authorName: TextView = findView(R.id.id_column_author_name)

    var authorDesc: TextView = findView(R.id.id_column_author_desc)

}
