package dates

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Server timestamps (ISO 8601) as the screens show them, in the device's zone. */
object DateFormats {
    private fun parse(iso: String?) = iso?.let { runCatching { OffsetDateTime.parse(it).atZoneSameInstant(ZoneId.systemDefault()) }.getOrNull() }

    /** Date and time, medium style; an unreadable or missing value shows as "—". */
    fun format(iso: String?): String =
        parse(iso)?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)) ?: "\u2014"

    /** The time of day, short style; null when there is none. */
    fun time(iso: String?): String? = parse(iso)?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
}
