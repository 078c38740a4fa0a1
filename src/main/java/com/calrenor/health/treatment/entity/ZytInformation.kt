package com.calrenor.health.treatment.entity

/**
 *资讯
 * */

data class ZytInformation(
        /**
         *时间
         * */
        val pushTime: String?,
        /**
         *标题
         * */
        val title: String?,
        /**
         * 文章跳转链接
         * */
        val url: String?,
        /**
         * 资讯来源
         * */
        val pushHead: String?
)
