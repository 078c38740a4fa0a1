/*
 * Base class for editable collection lists. A subclass supplies an edit adapter through
 * setAdapter, and after that setData fills the list and setEditState shows or hides the delete
 * bar. The adapter reports each row's checkbox changes into deleteList. The delete button joins
 * the flagged entries' ids into one string for ZytApi.deleteCollection, and a successful reply
 * drops those rows from listData, redraws the list and clears the selections.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytCollect
import com.calrenor.health.treatment.entity.ZytDeleteItem
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytOnDeleteListener
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.util.ZytHelper

abstract class ZytDeleteFrag<T : ZytCollect> : ZytBaseFrag() {

    lateinit var mRecyclerView: RecyclerView
    private lateinit var checkBoxAll: CheckBox
    private lateinit var ditDelete: TextView
    /**
     * Only setAdapter assigns this. It must run before setData, setEditState or any toggle of the
     * select-all checkbox, or the lateinit access throws.
     */
    private lateinit var adapter: ZytBaseEditAdapter<T, BaseViewHolder>
    private lateinit var deleteCl: ConstraintLayout
    private lateinit var mEmptyView: ZytEmptyView
    /**
     * Holds one entry per adapter position that has reported a checkbox change since the last
     * successful delete. A row that is unchecked again stays here with deleteFlag false.
     */
    private var deleteList = ArrayList<ZytDeleteItem>()
    private var collectionIds = ""
    /**
     * Backing list handed to the adapter through setNewData. Deletions remove rows from it in
     * place.
     */
    private var listData = ArrayList<T>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.layout_my_recycler_view_edit, container)

    override fun initView() {
        mEmptyView = findView(R.id.mEmptyView) as ZytEmptyView
        mRecyclerView = findView(R.id.id_recycler_view_edit) as RecyclerView
        deleteCl = findView(R.id.id_delete_cl) as ConstraintLayout
        checkBoxAll = findView(R.id.id_edit_chose_all_img) as CheckBox
        ditDelete = findView(R.id.id_edit_delete) as TextView
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        checkBoxAll.setOnCheckedChangeListener { _, isChecked ->
            adapter.checkBoxAll = isChecked
            adapter.notifyDataSetChanged()
        }
        ditDelete.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v) {
            ditDelete -> {
                collectionIds = ""
                // Example: the entries (0,true,"a"), (2,false,"b") and (3,true,"c") give "a,c,",
                // and the trailing comma is kept. If no entry is flagged the string stays empty
                // and no request is sent.
                if (deleteList.size > 0) {//选择了一部分
                    for (i in deleteList.indices) {
                        if (deleteList[i].deleteFlag)
                            collectionIds += deleteList[i].collectionIds + ","
                    }

                    if (collectionIds.isNotEmpty())
                        ZytApi.deleteCollection(collectionIds, mDeleteApiResp)
                }
            }
        }
    }

    fun setAdapter(adapter: ZytBaseEditAdapter<T, BaseViewHolder>) {
        this.adapter = adapter
        this.adapter.setOnDeleteListener(object : ZytOnDeleteListener {
            override fun onDeleteState(position: Int, flag: Boolean, collectionId: String) {
                // The entry is looked up by position. An existing entry only gets its flag updated
                // and keeps its first collection id, so a row toggled several times still has one
                // entry.
                var isAdd = true
                if (deleteList.size > 0) {
                    for (i in deleteList.indices) {
                        if (deleteList[i].position == position) {
                            deleteList[i].deleteFlag = flag
                            isAdd = false
                        }
                    }
                }

                if (isAdd)
                    deleteList.add(
                        ZytDeleteItem(
                            position,
                            flag,
                            collectionId
                        )
                    )

            }
        })
    }

    fun setData(data: ArrayList<T>) {
        // New rows are appended rather than replacing the old ones, so repeated calls add up. The
        // empty view shows only when the combined list has no rows.
        listData.addAll(data)
        adapter.setNewData(listData)
        setEmptyViewGone(listData.isEmpty())
        adapter.notifyDataSetChanged()
    }

    fun setEditState(flag: Boolean) {
        deleteCl.visibility = if (flag) View.VISIBLE else View.GONE
        adapter.editFlag = flag
        setEmptyViewGone(listData.isEmpty())
        adapter.notifyDataSetChanged()

    }

    /**
     * Passing true makes the empty view visible and false hides it. Every caller passes
     * listData.isEmpty().
     */
    fun setEmptyViewGone(isVisible: Boolean) {
        mEmptyView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private val mDeleteApiResp = object : IZytApiResp<String> {
        override fun success(data: String) {

            for (i in 0 until deleteList.size) {
                // Walking listData from the end means removing the row at j never shifts the rows
                // still to be checked in this pass.
                for (j in listData.size - 1 downTo 0) {
                    if (deleteList[i].deleteFlag && listData[j].collectionId == deleteList[i].collectionIds) {//删除
                        listData.remove(listData[j])
                    }
                }
            }
            adapter.setNewData(listData)
            setEmptyViewGone(listData.isEmpty())
            adapter.notifyDataSetChanged()
            // Clearing happens after the removals because the remaining rows now sit at new
            // positions, and the old position keys would no longer match them.
            deleteList.clear()
        }

        // On an empty or failed reply only a toast is shown. deleteList and listData stay as they
        // were, so pressing delete again sends the same selection.
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {
        }
    }
}
