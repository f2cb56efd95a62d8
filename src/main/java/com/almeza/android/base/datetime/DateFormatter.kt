/*
 * Turns a millisecond timestamp into a short label relative to now. formatRelativeTime tests
 * calendar days in a fixed order (today, yesterday, the day before, the same year) and uses the
 * first match. Each helper builds a fresh Calendar for now, reads the target year and day of year,
 * then reuses it to read the timestamp's fields.
 */
package com.almeza.android.base.datetime

import com.almeza.android.base.R
import com.almeza.android.base.util.ResourceUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateFormatter {

    /**
     * 格式化相对时间（如:1分钟前，昨天 20:00，前天 20:00）
     */
    fun formatRelativeTime(timestamp: Long): String {
        // Zero and negative timestamps yield an empty string before any calendar work.
        if (timestamp <= 0) {
            return ""
        }
        // Order matters: each later test runs only after the nearer days have failed, so a
        // timestamp gets the label of the closest matching day.
        return if (isToday(timestamp)) {
            val currentTimeMillis = System.currentTimeMillis()
            // Within today the raw difference picks the label, and a timestamp later today gives a
            // negative difference that also lands here. Example: 150000 ms ago is under one hour,
            // so it prints 150000 / 60000 = 2 followed by the fenzhongqian string.
            if (currentTimeMillis - timestamp < 60 * 1000) {
                ResourceUtils.getString(R.string.ganggang)
            } else if (currentTimeMillis - timestamp < 60 * 60 * 1000) {
                "${(currentTimeMillis - timestamp) / (60 * 1000)}${ResourceUtils.getString(R.string.fenzhongqian)}"
            } else {
                "${ResourceUtils.getString(R.string.jintian)} ${hourMinuteFormat.format(timestamp)}"
            }
        } else if (isYesterday(timestamp)) {
            "${ResourceUtils.getString(R.string.zuotian)} ${hourMinuteFormat.format(timestamp)}"
        } else if (isDayBeforeYesterday(timestamp)) {
            "${ResourceUtils.getString(R.string.qiantian)} ${hourMinuteFormat.format(timestamp)}"
        } else if (isSameYear(timestamp)) {
            // Reached for dates older than the day before yesterday but in the current calendar
            // year.
            monthDayFormat.format(Date(timestamp))
        } else {
            // Any other year, earlier or later, gets the full year-month-day form.
            yearMonthDayFormat.format(Date(timestamp))
        }
    }

    private fun isToday(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        val year = calendar[Calendar.YEAR]
        val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
        calendar.time = Date(timestamp)
        return calendar[Calendar.YEAR] == year && calendar[Calendar.DAY_OF_YEAR] == dayOfYear
    }

    private fun isYesterday(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        val year = calendar[Calendar.YEAR]
        val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
        calendar.time = Date(timestamp)
        val timestampYear = calendar[Calendar.YEAR]
        val timestampDayOfYear = calendar[Calendar.DAY_OF_YEAR]
        // Matches the calendar day before today, also across a new year.
        return timestampYear == year && timestampDayOfYear == dayOfYear
    }

    /**
     * Same comparison as isYesterday, with the current date moved back two days instead of one.
     */
    private fun isDayBeforeYesterday(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        calendar.add(Calendar.DAY_OF_YEAR, -2)
        val year = calendar[Calendar.YEAR]
        val dayOfYear = calendar[Calendar.DAY_OF_YEAR]
        calendar.time = Date(timestamp)
        val timestampYear = calendar[Calendar.YEAR]
        val timestampDayOfYear = calendar[Calendar.DAY_OF_YEAR]
        return timestampYear == year && timestampDayOfYear == dayOfYear
    }

    private fun isSameYear(timestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        val year = calendar[Calendar.YEAR]
        calendar.time = Date(timestamp)
        val timestampYear = calendar[Calendar.YEAR]
        return timestampYear == year
    }

    private val dateTimeFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }

    /**
     * Each pattern uses the default locale and time zone, is built on first access, and is then
     * shared by all calls.
     */
    private val hourMinuteFormat by lazy { SimpleDateFormat("HH:mm") }
    private val monthDayFormat by lazy { SimpleDateFormat("MM月dd日") }
    private val yearMonthDayFormat by lazy { SimpleDateFormat("yyyy年MM月dd日") }
}
