/*
 * Renders a daily activity chart as two rows: a 140dp row of bottom-aligned stacked bars, then a
 * row of date labels. Each entry gets an equal-weight slot with 3dp gaps in both rows, so each
 * label lines up under its bar. Bar heights are the entry's conversation and message counts
 * divided by maxCount. The caller must pass a maxCount at least as large as any single count for
 * bars to stay within 132dp. monthNames is indexed by month number minus one.
 */
package app.analytics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.models.AnalyticsDailyTrend
import app.ui.theme.AppTheme.Primary
import app.ui.theme.AppTheme.Tertiary

@Composable
fun ColumnScope.AnalyticsSectionCardContent(entries: List<AnalyticsDailyTrend>, maxCount: Int, monthNames: List<String?>) {
    val barAreaHeight = 140.dp
    // This is kept below barAreaHeight, so a bar at maxCount reaches 132dp and leaves 8dp of the
    // row above it.
    val maxBarHeight = 132.dp
    Row(
        modifier = Modifier.fillMaxWidth().height(barAreaHeight),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        for (entry in entries) {
            // weight(1f) splits the row width equally among entries, and the fixed 28dp column
            // inside is centred at the slot's bottom.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.BottomCenter
            ) {
                val messagesCount = entry.messagesCount
                val conversationsCount = entry.conversationsCount
                val isQuietDay = messagesCount + conversationsCount == 0
                // Conversations are placed above messages in this column, and the whole stack
                // rests on the slot's bottom edge.
                Column(
                    modifier = Modifier.width(28.dp),
                    verticalArrangement = Arrangement.spacedBy(1.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Bar heights are scaled against the largest count, never lower than 3dp
                    if (conversationsCount > 0) {
                        // With maxCount 40, 10 conversations give 10/40 × 132 = 33dp, while 1 of
                        // 200 gives 0.66dp, which the 3dp floor below raises.
                        val conversationsHeight = (conversationsCount.toFloat() / maxCount * maxBarHeight.value).dp
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(conversationsHeight.coerceAtLeast(3.dp))
                                .clip(RoundedCornerShape(2.5.dp))
                                .background(Primary)
                        )
                    }
                    if (messagesCount > 0) {
                        val messagesHeight = (messagesCount.toFloat() / maxCount * maxBarHeight.value).dp
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(messagesHeight.coerceAtLeast(3.dp))
                                .clip(RoundedCornerShape(2.5.dp))
                                .background(Tertiary)
                        )
                    }
                    // A day with no activity shows a flat 2dp line instead of empty space, so its
                    // slot is still visible.
                    if (isQuietDay) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                                .clip(RoundedCornerShape(1.dp))
                                .background(MaterialTheme.colorScheme.outlineVariant)
                        )
                    }
                }
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        entries.forEachIndexed { index, entry ->
            val shortDate = entry.date
            // The label keeps the raw date text unless it splits into three numeric parts with a
            // month in 1..12. A null date gives an empty label.
            var label: String
            if (shortDate == null) {
                label = ""
            } else {
                label = shortDate
                // "yyyy-MM-dd" becomes "<month name> <day>"
                val parts = shortDate.split("-")
                if (parts.size == 3) {
                    val monthIdx = parts[1].toIntOrNull()
                    if (monthIdx != null) {
                        val dayIdx = parts[2].toIntOrNull()
                        if (dayIdx != null) {
                            // The range check keeps monthIdx - 1 within the twelve expected month
                            // names.
                            if (monthIdx in 1..12) {
                                val monthName = monthNames[monthIdx - 1]
                                // Parsing drops leading zeros, so "2024-03-05" yields the third
                                // month name followed by 5.
                                val day = parts[2].toIntOrNull() ?: dayIdx
                                label = "$monthName $day"
                            }
                        }
                    }
                }
            }
            // Only every n-th label and the last one are shown
            val labelStep = (entries.size / 6).coerceAtLeast(1)
            // For 30 entries the step is 5, so labels 0, 5, 10, 15, 20, 25 and 29 are shown, and
            // under 12 entries the step is 1. Hidden labels use alpha 0 rather than being left
            // out, so they still fill their slots and the visible ones stay under their bars.
            val entryAlpha = if (index % labelStep != 0 && index != entries.lastIndex) 0f else 1f
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .alpha(entryAlpha),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
