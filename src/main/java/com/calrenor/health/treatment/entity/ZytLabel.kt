package com.calrenor.health.treatment.entity

/**
 * 中医推荐症状实体类
 * */

data class ZytLabel(
        /**
         * 唯一标识Id
         * */
        val id: String,
        /**
         * 标签名称
         * */
        val name: String,
        /***
         * 第几个
         * */
        val postion: Int
)
