package com.calrenor.health.treatment.entity

import java.io.Serializable

//订单信息实体
data class ZytOrder(
        val backMoney: String?,//退货金额
        val backPhone: String?,//退货人电话
        val backReason: String?,//退货原因
        val backType: String?,
        val buyerDesc: String?,//买家留言
        val commodityCount: String?,//数量
        val commodityPrice: String?,
        val consigneeAddr: String?,//收货地址
        val consigneeId: String?,//收货人id
        val createTime: String?,
        val deliveryDescr: String?,//配送描述
        val deliveryFee: String?,//运费
        val distributFlag: String?,
        val imageUrl: String?,//图片
        val lineComment: String?,//说明
        val logisticCode: String?,
        val markDesc: String?,
        val objectid: String?,//对象id
        val oldPrice: String?,//旧价
        val orderId: String?,//订单id
        val orderNumber: String?,//订单号
        val payTime: String?,//支付时间
        val payType: String?,
        val phoneNumber: String?,//手机号
        val phoneOrderNumber: String?,//手机订单号
        val price: String?,//总价
        val realDeliveryFee: String?,
        val receivTime: String?,//收货时间
        val refusedReason: String?,//拒绝理由
        val serialNumber: String?,
        val shipperCode: String?,
        val status: String?,//订单状态
        val title: String?,
        val type: String?,//订单类型
        val userId: String?,//用户id
        val userName: String?,//用户名
        val videoObjId: String?//商品对象id
) : Serializable
