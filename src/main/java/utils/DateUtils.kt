package utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private const val PATTERN_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'"

/** Now in [timeZone], as yyyy-MM-dd'T'HH:mm:ss'Z'. */
fun getCurrentDate(timeZone: TimeZone): String =
    SimpleDateFormat(PATTERN_UTC, Locale.US).apply { this.timeZone = timeZone }.format(Date())

fun getDeviceTimeZone(context: Context): String = TimeZone.getDefault().id

fun Date.isGraterThan(timeDataNow: Date?): Boolean = timeDataNow != null && after(timeDataNow)

object DateUtils {

    /** Parses in the default time zone; null if [date] does not fit [format]. */
    fun parseDate(date: String, format: String): Date? =
        runCatching { SimpleDateFormat(format, Locale.US).parse(date) }.getOrNull()

    /** Hours and minutes of the UTC [date] in [timeZone], put into [outputFormat] ("%s:%s"). */
    fun formatTime(date: String, outputFormat: String, timeZone: String?): String? {
        val calendar = Calendar.getInstance(zone(timeZone)).apply { time = parseUtc(date) ?: return null }
        return String.format(
            outputFormat,
            "%02d".format(calendar[Calendar.HOUR_OF_DAY]),
            "%02d".format(calendar[Calendar.MINUTE])
        )
    }

    /** The UTC [date] as [outputFormat] in [timeZone], or in [deviceTimeZone] when that is blank. */
    fun formatDate(date: String, outputFormat: String, deviceTimeZone: String, timeZone: String?): String? {
        val parsed = parseUtc(date) ?: return null
        return SimpleDateFormat(outputFormat, Locale.getDefault())
            .apply { this.timeZone = zone(if (timeZone.isNullOrBlank()) deviceTimeZone else timeZone) }
            .format(parsed)
    }

    fun nowIn(timeZone: TimeZone): String = getCurrentDate(timeZone)

    /** [time] ("HH:mm") plus [duration] minutes; throws when either is missing or malformed. */
    fun addDuration(time: String, duration: Int?): String {
        val (hours, minutes) = time.split(":").map { it.toInt() }
        val total = (hours * 60 + minutes + duration!!) % (24 * 60)
        return "%02d:%02d".format(total / 60, total % 60)
    }

    private fun parseUtc(date: String): Date? = runCatching {
        SimpleDateFormat(PATTERN_UTC, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
    }.getOrNull()

    private fun zone(id: String?): TimeZone =
        if (id.isNullOrBlank()) TimeZone.getDefault() else TimeZone.getTimeZone(id)
}

object DateFormatter {

    fun parse(date: String, pattern: String): Date? = DateUtils.parseDate(date, pattern)

    fun reformat(date: String, pattern: String): Date = parse(date, pattern)!!

    fun convert(date: String, fromPattern: String, toPattern: String): String? =
        parse(date, fromPattern)?.let { SimpleDateFormat(toPattern, Locale.US).format(it) }

    fun formatWithZone(date: String, format: String, zoneIana: String?): String =
        DateUtils.formatTime(date, format, zoneIana) ?: ""
}
