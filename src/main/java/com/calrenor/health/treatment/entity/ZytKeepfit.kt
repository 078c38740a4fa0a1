package com.calrenor.health.treatment.entity

/**
 *养生中
 *
 *keepFitLifeId: 养生ID ,
 * keepFitLifeName: 名称 ,
 * imageUrl: 图片 ,
 * cureNames: 适用疾病
 * */
data class ZytKeepfit(
        /*
        * 拼音
        * */
        val pinyin: String?,
        /**
         * 养生ID
         * */
        val keepFitLifeId: String,
        /**
         * 名称
         * */
        val keepFitLifeName: String,
        /**
         * 图片
         * */
        val imageUrl: String,
        /**
         * 适用疾病
         * */
        val cureNames: String,
        /**
         * 描述
         * */
        val keepFitLifeDesc: String,
        /**
         * 是否收费
         * */
        val charge: String?
) : ZytPinYin(pinyin)
