/*
 * View holder for a health science item that looks up its head image and its title, description,
 * category and reading text views by ID at construction, through ZytBaseVH.findView; it binds no
 * data.
 */
package com.calrenor.health.treatment.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseVH

class ZytHealthScienceHolder(itemView: View) : ZytBaseVH(itemView) {

    var headImg: ImageView = findView(R.id.id_health_science_head)

    var scienceTitle: TextView = findView(R.id.id_health_science_title)

    var scienceDesc: TextView = findView(R.id.id_health_science_desc)

    var scienceCategory: TextView = findView(R.id.id_health_science_category)

    var scienceReading: TextView = findView(R.id.id_health_science_reading)

}
