/*
 * Subclasses the JPush SDK's JPushMessageReceiver without overriding any callbacks.
 */
package com.calrenor.health.treatment.util

import cn.jpush.android.service.JPushMessageReceiver

class ZytJMessageReceiver : JPushMessageReceiver()
