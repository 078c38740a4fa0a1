/*
 * Open base class whose nullable pinyinBase subclasses may override.
 */
package com.calrenor.health.treatment.entity

open class ZytPinYin(open var pinyinBase: String?)
