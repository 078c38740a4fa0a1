/*
 * Subclasses the JPush SDK's JCommonService with no added behaviour.
 */
package com.calrenor.health.treatment.util

import cn.jpush.android.service.JCommonService

class ZytJCommonService : JCommonService()
