/*
 * A fragment with a fixed collect layout and empty data loading, view setup and click handling.
 * Its class name is not in checkFrag, so initData runs directly in onViewCreated.
 */
package com.calrenor.health.treatment.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrenor.health.treatment.R

class ZytCollectFrag : ZytBaseFrag() {

     companion object{
         fun create():ZytCollectFrag {
             val fragment = ZytCollectFrag()
             return fragment
         }
     }
    override fun createView(inflater:LayoutInflater, container : ViewGroup?):View {

        return inflater.inflate(R.layout.layout_collect_frag,container,false)
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun onClick(v : View?) {
    }

}
