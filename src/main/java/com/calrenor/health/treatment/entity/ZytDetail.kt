/*
 * Open holder of two lists; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.calrenor.health.treatment.entity

open class ZytDetail {

    lateinit var operateStepList: List<ZytOperateStep>

    lateinit var pointLocationList: List<ZytPointLocation>
}
