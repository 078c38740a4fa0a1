/*
 * Shows an image and two titled text blocks. setData fills them, and type chooses the titles and
 * whether the second block shows. setData writes to views found in initView, so it must be called
 * after initView.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytImage

class zytCureAboutFrag: ZytBaseFrag() {
    private lateinit var toolImg:ImageView
    private lateinit var diseaseSynopsis: TextView
    private lateinit var foodTherapy: TextView
    private lateinit var descTitle:TextView
    private lateinit var foodTitle:TextView
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_cure_about_frag, container)
    }

    override fun initData() {
    }

    override fun initView() {
        toolImg = findView(R.id.id_cure_tool_img)
        foodTherapy = findView(R.id.id_food_therapy)
        diseaseSynopsis = findView(R.id.id_disease_synopsis)
        foodTitle = findView(R.id.id_food_therapy_title)
        descTitle = findView(R.id.id_disease_desc_title)
    }

    override fun onClick(v: View?) {
    }

    fun setData(
        diseaseDescribe: String,
        commonsenseFilename: String,
        strFoodTherapy: String,
        type: Int
    ) {
        // The image comes from commonsenseFilename and is loaded with the host activity.
        ZytImage.loadImage(requireActivity(), commonsenseFilename, toolImg)
        diseaseSynopsis.setText(diseaseDescribe)
        // Type 1 sets both titles. Type 2 hides the second block and its title and uses the first
        // title for its own label. Any other type keeps the titles from the layout.
        when(type){
            1-> {
                descTitle.setText("穴位简介")
                foodTitle.setText("功效主治")
            }
            2->{
                foodTherapy.setVisibility(View.GONE)
                foodTitle.setVisibility(View.GONE)
                descTitle.setText("功效主治")
            }
        }
        // Set outside the when, so the text is filled even when type 2 has hidden the view.
        foodTherapy.setText(strFoodTherapy)
    }
}
