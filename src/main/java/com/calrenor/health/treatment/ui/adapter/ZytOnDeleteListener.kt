/*
 * Callback that reports a row's position, a flag and its collection id.
 */
package com.calrenor.health.treatment.ui.adapter

//指定编辑状态存储接口
interface ZytOnDeleteListener{
    fun onDeleteState(position: Int, flag: Boolean, collectionId: String)
}
