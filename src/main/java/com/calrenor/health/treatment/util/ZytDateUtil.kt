/*
 * Shows a year-to-minute time picker and converts between date strings, epoch milliseconds and
 * display text. showDateSelectView builds the picker, stores it in pvCustomTime and shows it. The
 * bound click listeners then confirm or dismiss through that field, and DateSelectCallback passes
 * a confirmed future time on to the listener.
 */
package com.calrenor.health.treatment.util

import android.content.Context
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.calrenor.health.treatment.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

object ZytDateUtil {
    /**
     * Replaced on each showDateSelectView call. The click listeners dereference it with !!, so
     * they must fire only after a picker has been built.
     */
    var pvCustomTime: TimePickerView? = null

    fun showDateSelectView(context: Context, listener: OnDateSelectListener) {

        // The sixth type flag hides the seconds column, which matches the ":00" that
        // DateSelectCallback appends.
        pvCustomTime = TimePickerBuilder(context, DateSelectCallback(listener))
            .setLayoutRes(R.layout.pickerview_custom_time, PickerLayoutBinder)
            .setContentTextSize(16)
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2f)
            .setTextXOffset(40, 0, 0, 0, -40, 0)
            .isCenterLabel(false)
            .setDividerColor(context.resources.getColor(R.color.colorDeepGray))
            .setTextColorCenter(context.resources.getColor(R.color.colorGrayBlack))
            .setTextColorOut(context.resources.getColor(R.color.colorGray1))
            .setOutSideCancelable(false)
            .isCenterLabel(false)
            .isCyclic(false)
            .build()

        pvCustomTime!!.show(true)
    }

    /**
     * Parses from position 0. A failed parse returns null from parse, and a bad pattern throws and
     * is caught; both cases return 0L.
     */
    fun dateAndTimeStrToTimeMillis(dateAndTimeStr: String?, formatStr: String?): Long {
        val simpleDateFormat: SimpleDateFormat
        var date: java.util.Date? = null
        try {
            simpleDateFormat = SimpleDateFormat(formatStr)
            val pos = ParsePosition(0)
            date = simpleDateFormat.parse(dateAndTimeStr, pos)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (date != null) {
            date.time
        } else 0L
    }

    fun formatTime(times: Long): String? {
        // Minutes count the whole duration, so 3,725,000 ms (62 min 5 s)
        // prints "62:05".
        return "%02d:%02d".format(times / 60000, times / 1000 % 60)

    }

    /**
     * Formats in the default time zone with seconds, the same layout as DateSelectCallback's
     * output.
     */
    fun formatData2(times: Long): String? {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(times)

    }

    fun formatData(date: Date?): String? {
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)

    }

    //传入的回调接口
    open interface OnDateSelectListener {
        /**
         * Receives the formatted string and the raw Date, and is called only for times after now.
         */
        fun onDateSelected(dateStr: String?, date: Date)
    }
}
