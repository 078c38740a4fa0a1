/*
 * Helpers for query-style links, short names, empty and integer checks, and TextView paint flags.
 * Span is a chained builder around one SpannableString. ClickSpan passes span clicks on to a
 * View.OnClickListener. Span.build() must run before any setter or get(), or the lateinit field
 * throws UninitializedPropertyAccessException.
 */
package com.calrenor.health.treatment.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import java.util.regex.Pattern

/**
 * @property ZytString 字符串处理扩展类
 */
object ZytString {

    /**
     * Example: "a/b?x=1&y=2" gives {url=a/b, x=1, y=2}. A link with no "?" gives null.
     */
    fun converLink2Map(linkUrl: String): Map<String, String>? {
        val result: MutableMap<String, String> = HashMap<String, String>()

        // 结果未被使用，后续仍按原始 linkUrl 处理
        linkUrl.trim { it <= ' ' }

        if (linkUrl.contains("?")) { // 有变量
            val firstSplit =
                linkUrl.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            result["url"] = firstSplit[0]
            val query =
                linkUrl.substring(firstSplit[0].length + 1 /* ? */) // 剔除 "url?"
            val pairs = query.split("[&]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (req in pairs) {
                // Blank pieces and pieces without "=" are skipped.
                if ("" != req.trim { it <= ' ' } && req.contains("=")) {
                    val split =
                        req.split("[=]".toRegex()).toTypedArray()
                    // "k=" stores an empty value, and "k=b=c" stores "b" and drops the rest. A
                    // repeated key keeps its last value.
                    result[split[0]] = split[1]
                }
            }

            return result
        }
        return null
    }


    /**
     * Keys are sorted so the output is stable: {b=2, a=1} gives "a=1&b=2". There is no leading "?"
     * and no encoding, and an empty map gives "".
     */
    fun converMap2Link(params: Map<String, String>): String {
        var url = ""
        if (params.isEmpty()) return url

        val keySet = params.keys
        var keyList = ArrayList<String>(keySet)

        // key 排序
        keyList.sort()

        for (i in keyList.indices) {
            val k = keyList[i]
            val v: String? = params[k]
            if (i == (keyList.size - 1)) url += k + "=" + v
            else {
                url += (k + "=" + v + "&")
            }
        }
        return url
    }


    /**
     * Null gives "". Names longer than five characters are cut: "abcdefg" gives "abcde...".
     */
    fun formatTeacherName(name: String?): String {
        var name = name
        if (name != null) {
            if (name.length > 5) {
                name = name.substring(0, 5) + "..."
            }
        } else name = ""
        return name
    }

    fun isEmpty(string: String?): Boolean {
        return string == null || string.length == 0
    }


    /**
     * An optional minus sign and then digits: "-12" passes, while "+1", "1.0" and "" fail. Length
     * is not limited, so values too big for Int still pass.
     */
    fun isInteger(str: String): Boolean {
        return Pattern.compile("^[-]?[\\d]+$").matcher(str).matches()
    }

    fun setTextViewStrikeline(tv: TextView?) {
        if (tv != null) {
            // Assigning flags replaces every paint flag before anti-aliasing is added back, so
            // this and setTextViewUnderline undo each other.
            tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tv.paint.setAntiAlias(true)
        }
    }

    /**
     * Expects a Typeface style constant such as Typeface.BOLD.
     */
    fun setTextViewStyle(typeface: Int, v: TextView?) {
        if (v != null) {
            v.setTypeface(Typeface.defaultFromStyle(typeface))
        }
    }

    fun setTextViewUnderline(tv: TextView?) {
        if (tv != null) {
            tv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            tv.paint.setAntiAlias(true)
        }
    }

    fun together(first: String, second: String): String {
        return first + second
    }

    class Span {

        private lateinit var span: SpannableString

        fun build(content: String): Span {
            span = SpannableString(content)
            return this
        }

        fun get(): SpannableString {
            return span
        }

        fun setForegroundColorSpan(start: Int, end: Int, color: Int): Span {
            this.span.setSpan(
                ForegroundColorSpan(color),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return this
        }

        fun setAbsoluteSizeSpan(start: Int, end: Int, size: Int): Span {
            this.span.setSpan(
                AbsoluteSizeSpan(size),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return this
        }

        fun setClickableSpan(listener: View.OnClickListener, start: Int, end: Int): Span {
            // INCLUSIVE_EXCLUSIVE grows the span when text is inserted at its start. The TextView
            // needs a movement method such as LinkMovementMethod for clicks to arrive.
            this.span.setSpan(ClickSpan(listener), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            return this
        }

        fun setStyleSpan(start: Int, end: Int, typeface: Int): Span {
            this.span.setSpan(StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun setStrikethroughSpan(start: Int, end: Int): Span {
            this.span.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        fun setBackgroundColorSpan(start: Int, end: Int, color: Int): Span {
            this.span.setSpan(
                BackgroundColorSpan(color),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return this
        }

        companion object {
            /**
             * Returns a fresh builder; chain build(content) next.
             */
            fun create(): Span {
                return Span()
            }
        }
    }


    /**
     * Overrides only onClick, so the text keeps ClickableSpan's default link color and underline.
     */
    class ClickSpan(listener: View.OnClickListener) : ClickableSpan() {

        private val listener = listener

        override fun onClick(widget: View) {
            listener.onClick(widget)
        }
    }
}
