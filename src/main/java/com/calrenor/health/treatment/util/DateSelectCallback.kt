/*
 * Receives the picker's chosen date and forwards it to an OnDateSelectListener only when it is
 * strictly later than now; otherwise it shows a toast.
 */
package com.calrenor.health.treatment.util

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.calrenor.health.treatment.util.ZytDateUtil.OnDateSelectListener
import java.util.Calendar
import java.util.Date

class DateSelectCallback(private val listener: OnDateSelectListener) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) {
        var times = date.time
        var curTime = Calendar.getInstance().timeInMillis
        // A time equal to the current millisecond is also rejected.
        if (times <= curTime) {
            ZytHelper.toastShort("预约时间不能小于当前时间")
        } else {
            // The minute-precision text gets ":00" appended, so it matches formatData2's layout.
            listener.onDateSelected(ZytDateUtil.formatData(date) + ":00", date)
        }

    }
}
