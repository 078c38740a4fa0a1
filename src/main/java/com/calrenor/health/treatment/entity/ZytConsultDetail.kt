/*
 * Holds one consultation chat message and turns its msgType text into a list item type from 1 to 5
 * for the multi-type adapter, with any other value falling back to 1.
 */
package com.calrenor.health.treatment.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ZytConsultDetail(
    val id: String?,
    val qaId: String?,
    val fromUserId: String?,
    val toUserId: String?,
    val msgType: String?,//空值按1处理
    val msgText: String?,
    val msgUrl: String?,
    val msgSecond: String?,
    val msgTime: String?,
    val leftRight: String?,
    val fromUserImage: String?,
) : MultiItemEntity {
    override fun getItemType(): Int {
        return if (msgType.isNullOrEmpty()) {
            1
        } else {
            // Only the exact strings "2" to "5" map to their number, so values such as "02" or "6"
            // give type 1.
            when (msgType) {
                "2" -> 2
                "3" -> 3
                "4" -> 4
                "5" -> 5
                else -> 1
            }
        }
    }

}
