/*
 * Formats and checks strings for display: eleven-digit mobile numbers starting with 1, money-style
 * numbers with thousands separators, and durations and dates. formatStrWithCommaAndTwoDecimal
 * first cuts its input to two decimals through calProfitwithTwoDigit, and getStringWithOutPoint
 * builds on that result. Number formatters answer "--" for empty or literal "null" input and hand
 * back the input unchanged when it does not parse.
 */
package com.quatator.core.util

import android.annotation.SuppressLint
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.regex.Pattern

object StringUtils {

    fun isPhone(phone: String?): Boolean {
        var isPhone = false
        if (!phone.isNullOrEmpty()) {
            val phoneStr = phone.replace(" ", "")
            // Spaces are stripped first, so "138 1234 5678" matches: a 1, then a digit from 3 to
            // 9, then nine more digits.
            val p = "^1[3456789][\\d]{9}$"
            isPhone = Pattern.compile(p).matcher(phoneStr).matches()
        }
        return isPhone
    }

    fun hidePhone(phone: String?): String {
        if (!phone.isNullOrEmpty()) {
            // Only 11-character input is masked, e.g. "13812345678" becomes "138****5678"; any
            // other length is returned as is, and null becomes "".
            if (phone.length == 11) {
                val start = phone.substring(0, 3)
                val end = phone.substring(7, 11)
                return "$start****$end"
            }
        }
        return phone?: ""
    }

    fun decimalFormat(decimal: String?): String {
        if (decimal.isNullOrEmpty()) {
            return "--"
        }
        if ("null" == decimal) {
            return "--"
        }
        try {
            val number = decimal.replace(",", "").toDouble()
            // The pattern has no required integer digit, so zero would print as ".00"; the check
            // below returns "0.00" instead.
            val decimalFormat = DecimalFormat("#,###.00")
            // FLOOR truncates toward negative infinity: "1234.567" gives "1,234.56", while -1.234
            // gives "-1.24".
            decimalFormat.roundingMode = RoundingMode.FLOOR
            if (number == 0.0) {
                return "0.00"
            }
            return decimalFormat.format(number)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return decimal
    }

    fun integerFormat(integer: String?): String {
        if (integer.isNullOrEmpty()) {
            return "--"
        }
        if ("null" == integer) {
            return "--"
        }
        try {
            // Input with a fraction such as "1.5" fails toInt, and the catch returns the input
            // unchanged.
            val number = integer.replace(",", "").toInt()
            val decimalFormat = DecimalFormat("#,###")
            if (number == 0) {
                return "0"
            }
            return decimalFormat.format(number)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return integer
    }

    fun isStartWithContain(content: String?, prefix: String?): Boolean {
        if (content.isNullOrEmpty() || prefix.isNullOrEmpty()) {
            return false
        } else {
            return content!!.startsWith(prefix!!)
        }
    }

    fun isContain(content: String?, regex: String?): Boolean {
        if (content.isNullOrEmpty() || regex.isNullOrEmpty()) {
            return false
        } else {
            return content!!.contains(regex!!)
        }
    }

    /**
     * Keeps the grouped whole part, e.g. "1234.5" becomes "1,234.50" and then "1,234".
     */
    fun getStringWithOutPoint(s: String): String {
        var s = s
        if (s.isEmpty()) return ""
        s = formatStrWithCommaAndTwoDecimal(s)
        val end = s.indexOf(".")
        return s.substring(0, end)
    }

    fun formatStrWithCommaAndTwoDecimal(str: String): String {
        if (str.isEmpty()) {
            return "--"
        }
        try {
            if ("null" == str) {
                return "--"
            }

            var value = str

            if (str.contains(",")) {
                value = str.replace(",", "")
            }

            // throws if the value is not a number, falling back to the input
            value.toDouble()
            // Truncates rather than rounds, so "-1234567.891" becomes "-1234567.89" before
            // grouping.
            value = calProfitwithTwoDigit(value)

            var isNegative = false
            if (value.startsWith("-")) {
                value = value.substring(1)
                isNegative = true
            }
            var point: String? = null
            if (value.indexOf('.') != -1) {
                point = value.substring(value.indexOf('.'))
                value = value.substring(0, value.indexOf('.'))
            }
            // Commas are inserted every three digits from the right by reversing: "7654321"
            // becomes "765,432,1", and reversing again gives "1,234,567". The step is 4 because
            // each insert lengthens the buffer.
            val sb = StringBuilder(value)
            sb.reverse()
            var i = 3
            while (i < sb.length) {
                sb.insert(i, ',')
                i += 4
            }
            sb.reverse()
            if (isNegative) {
                sb.insert(0, '-')
            }
            if (point != null) {
                sb.append(point)
            }

            return sb.toString()
        } catch (e: Exception) {
            return str
        }
    }

    fun calProfitwithTwoDigit(numStr: String): String {
        // Empty input throws IllegalArgumentException, which this method's own catch does not
        // cover.
        require(!numStr.isEmpty()) { "numStr must be a number" }
        try {
            return if (numStr.contains(".")) {
                // Two or more fraction digits are cut to two ("12.345" gives "12.34"), one digit
                // gets a trailing zero ("12.3" gives "12.30"), and an integer gets ".00".
                if (numStr.substring(numStr.lastIndexOf((".")))
                        .length - 1 >= 2
                ) numStr.substring(0, numStr.lastIndexOf(".") + 3) else "${numStr}0"
            } else {
                "$numStr.00"
            }
        } catch (e: Exception) {
            return numStr
        }
    }

    fun isNumber(str: String): Boolean {
        // The star also lets the empty string match, so "" counts as a number; signs and decimal
        // points do not match.
        val instance = Pattern.compile("[0-9]*")
        val isNum = instance.matcher(str)
        return isNum.matches()
    }

    @SuppressLint("DefaultLocale")
    fun getStringByFloat(value: Float, limit: Int): String {
        // Builds a pattern such as "%1$.2f", which rounds the float to limit digits using the
        // default locale.
        return String.format("%1\$." + limit + "f", value)
    }

    fun formatDate(date: Long): String {
        return formatDate(date, "yyyy年MM月dd日")
    }

    fun formatDate(date: Long, regex: String?): String {
        // DateFormat.format accepts the Long as epoch milliseconds and uses the default time zone.
        return SimpleDateFormat(regex).format(date)
    }

    /**
     * Format duration mills time
     * 格式化毫秒时间
     * 200ms
     * 3s
     * 1min2s
     * 1h5min0s
     * ${days}天${hours}h${minutes}min${seconds}s
     */
    fun formatTimeMills(duration: String?): String {
        if (duration.isNullOrEmpty()) {
            return ""
        }
        // Non-numeric text makes toLong throw NumberFormatException, which is not caught here.
        val durationLong = duration.toLong()
        val second = durationLong / 1000
        if (second == 0L) {
            return duration + "ms"
        }
        val min = durationLong / 1000 / 60
        if (min == 0L) {
            return "${second}s"
        }
        val hour = durationLong / 1000 / 60 / 60
        if (hour == 0L) {
            // Example: 62000 ms gives 1 minute, and 62000 % 60000 / 1000 = 2, so the result is
            // "1min2s".
            return "${durationLong / 1000 / 60}min${durationLong % (60 * 1000) / 1000}s"
        }
        val days = durationLong / 1000 / 60 / 60 / 24
        if (days > 0) {
            // Example: 90061000 ms is one day, and the remainders give "1天1h1min1s".
            return "${days}天${durationLong % (1000 * 60 * 60 * 24) / (60 * 1000 * 60)}h${durationLong % (1000 * 60 * 60) / (60 * 1000)}min${durationLong % (60 * 1000) / 1000}s"
        }
        return "${hour}h${durationLong % (1000 * 60 * 60) / (60 * 1000)}min${durationLong % (60 * 1000) / 1000}s"
    }
    fun formatTimeMillsNoSecond(duration: String?): String {
        if (duration.isNullOrEmpty()) {
            return ""
        }
        val durationLong = duration.toLong()
        val min = durationLong / 1000 / 60
        if (min == 0L) {
            // Anything under one minute, including 0, is shown as one minute.
            return "1分"
        }
        val hour = durationLong / 1000 / 60 / 60
        if (hour == 0L) {
            return "${durationLong / 1000 / 60}分${durationLong % (60 * 1000) / 1000}秒"
        }
        val days = durationLong / 1000 / 60 / 60 / 24
        if (days > 0) {
            return "${days}天${durationLong % (1000 * 60 * 60 * 24) / (60 * 1000 * 60)}时${durationLong % (1000 * 60 * 60) / (1000 * 60)}分"
        }
        return "${hour}时${durationLong % (60 * 1000 * 60) / (60 * 1000)}分"
    }

    /**
     * Format duration time
     * 格式化秒
     */
    fun formatTimeSeconds(duration: Long): String {
        LogUtil.i("formatTimeSeconds", "formatTimeSeconds: duration=$duration")
        if (duration == 0L) {
            return "00:00:00"
        }
        val minute = duration / 60
        if (minute == 0L) {
            return "00:00:$duration"
        }
        val hour = duration / (60 * 60)
        if (hour == 0L) {
            return "00:$minute:${duration % 60}"
        }
        // Example: 3725 seconds gives "1:2:5"; parts are printed without zero padding.
        return "$hour:${duration % (60 * 60) / 60}:${duration % 60}"
    }

    /**
     * Format percent
     */
    fun formatPercent(progress:Int, total:Int):String{
        // Float division gives 1 of 3 as 33.33, which toInt truncates to "33%". A zero total gives
        // Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
        return "${(progress * 100f / total).toInt()}%"
    }
}
