/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone and locale; each
 * call builds its own Calendar or formatter.
 */
package com.velvenor.xplus.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun getCurrentDate(): Date = Date()

fun getCurrentTimeStamp(): Long = System.currentTimeMillis()

/**
 * Seven dates, from three days before the given time (ms) to three days after; index 3 is that day.
 */
fun getOneWeekDatesFromDate(timestamp: Long): List<Date> = (-3..3).map { offset ->
    Calendar.getInstance().apply {
        timeInMillis = timestamp
        // Adding days carries across month ends: from the 30th of a 31-day month, the list runs
        // from the 27th to the 2nd of the next month and keeps the time of day.
        add(Calendar.DAY_OF_MONTH, offset)
    }.time
}

/**
 * Day of month (1-31, local time zone) of a time in milliseconds; EPG maps are keyed by it.
 */
fun getDayOfMonthFromTimestamp(timestamp: Long): Int =
    Calendar.getInstance().apply { timeInMillis = timestamp }.get(Calendar.DAY_OF_MONTH)

/**
 * Both functions would compile to the same static method taking one long, so this one gets a
 * different JVM name.
 */
@JvmName("dayOfMonthFromTimestamp")
fun Long.getDayOfMonthFromTimestamp(): Int = getDayOfMonthFromTimestamp(this)

fun convertTimestampToDate(timestamp: Long): String =
    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp))

fun Long.convertTimestampToDateTime(): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))
