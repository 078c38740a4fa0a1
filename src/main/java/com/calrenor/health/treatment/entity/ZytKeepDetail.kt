package com.calrenor.health.treatment.entity

/**
 * 养生中详情
 **/
data class ZytKeepDetail(

        /**
         * 养生ID
         * */
        val keepFitLifeId: String,
        /**
         * 名称
         * */
        val keepFitLifeName: String,
        /**
         * 是否已被收藏,0:不是 1:是
         * */
        val isCollection: String,
        /**
         * 是否是vip可观看
         *1 需要 0不需要
         * */
        val vipFlag: String,
        /**
         * 是否vip
         *1 是vip  0不是vip
         * */
        val isVipUser: String,
        /**
         * 养生描述
         * */
        val keepFitLifeDescribe: String,
        /**
         * 食疗
         * */
        val foodTherapy: String,
        /**
         * 常识文件名
         * */
        val commonsenseFilename: String,
        /**
         * vip描述
         * */
        val vipDesc: String,
        /**
         * 非vip可观看次数
         * */
        val freeWatchNum: String,
        val cureList: List<ZytCure>
)
