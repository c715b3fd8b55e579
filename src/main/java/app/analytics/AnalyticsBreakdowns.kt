package app.analytics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DesktopWindows
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.TabletMac
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.models.AnalyticsAgentStat
import app.models.AnalyticsCategories
import app.models.AnalyticsChannel
import app.models.AnalyticsCountry
import app.models.AnalyticsDevice
import app.models.AnalyticsSenderStats
import app.models.AnalyticsUsageSummary
import app.ui.theme.AppTheme
import com.dalrenia.android.R

/** Visitors by device: an icon, the device kind and its share of the largest count. */
@JvmName("deviceBreakdown")
@Composable
fun VisitorBreakdown(items: List<AnalyticsDevice>) {
    // The floor of 1 keeps the fractions finite when every count is 0.
    val maxCount = items.maxOf { it.count }.coerceAtLeast(1L)
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (device in items) {
            val icon = when (device.type) {
                "desktop" -> Icons.Outlined.DesktopWindows
                "tablet" -> Icons.Outlined.TabletMac
                "mobile" -> Icons.Outlined.PhoneAndroid
                else -> Icons.Outlined.Devices
            }
            val label = when (val type = device.type) {
                "desktop" -> stringResource(R.string.analytics_device_desktop)
                "tablet" -> stringResource(R.string.analytics_device_tablet)
                "mobile" -> stringResource(R.string.analytics_device_mobile)
                null -> stringResource(R.string.analytics_other)
                // An unknown type is shown as sent, with its first character upper-cased.
                else -> type.replaceFirstChar { it.uppercase() }
            }
            BreakdownRow(icon = icon, label = label, count = device.count, fraction = device.count.toFloat() / maxCount)
        }
    }
}

/** Visitors by country: the flag, the country's name and its share of the largest count. */
@JvmName("countryBreakdown")
@Composable
fun VisitorBreakdown(items: List<AnalyticsCountry>) {
    val maxCount = items.maxOf { it.count }.coerceAtLeast(1L)
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (country in items) {
            val code = country.countryCode?.uppercase()
            val label = when {
                code == null -> stringResource(R.string.analytics_country_unknown)
                code in COUNTRY_NAMES -> stringResource(COUNTRY_NAMES.getValue(code))
                // A code with no name is shown as its upper-cased text.
                else -> code
            }
            BreakdownRow(prefix = flagOf(code), label = label, count = country.count, fraction = country.count.toFloat() / maxCount)
        }
    }
}

/** The team: each agent's avatar and name, with conversations handled and resolved and messages sent. */
@JvmName("agentBreakdown")
@Composable
fun VisitorBreakdown(items: List<AnalyticsAgentStat>) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (agent in items) {
            // A missing name shows as an em dash, on the avatar and in the title alike.
            val name = agent.name ?: "\u2014"
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Avatar(name)
                Column {
                    Text(name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Medium)
                    val details = listOf(
                        stringResource(R.string.analytics_agent_handled, agent.conversationsHandled),
                        stringResource(R.string.analytics_agent_resolved, agent.conversationsResolved),
                        pluralStringResource(R.plurals.analytics_agent_messages, agent.messagesSent.toInt(), agent.messagesSent),
                    ).joinToString(" \u00b7 ")
                    Text(details, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** Conversations by channel, messages by sender, and conversations by category. */
@Composable
fun AnalyticsSectionCards(channels: List<AnalyticsChannel>, senders: AnalyticsSenderStats?, categories: AnalyticsCategories?) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (channels.isNotEmpty()) {
            val maxCount = channels.maxOf { it.count }.coerceAtLeast(1L)
            for (channel in channels) {
                val label = channel.channel?.replaceFirstChar { it.uppercase() } ?: stringResource(R.string.analytics_other)
                BreakdownRow(label = label, count = channel.count, fraction = channel.count.toFloat() / maxCount)
            }
        }
        if (senders != null) SenderStatsBar(senders)
        if (categories != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PillLabel(stringResource(R.string.analytics_category_question, categories.question), MaterialTheme.colorScheme.primary)
                PillLabel(stringResource(R.string.analytics_category_feedback, categories.feedback), MaterialTheme.colorScheme.tertiary)
                PillLabel(stringResource(R.string.analytics_category_issue, categories.issue), MaterialTheme.colorScheme.error)
            }
        }
    }
}

/** This month's usage on one line: "<month> · N AI replies · N conversations". */
@Composable
fun AnalyticsUsageSummary(summary: AnalyticsUsageSummary) {
    val months = LocalContext.current.resources.getStringArray(R.array.analytics_months_short).toList()
    var month = summary.month
    // "yyyy-MM" becomes "<short month name> yyyy"; anything else is shown unchanged.
    if (month != null) {
        val parts = month.split("-")
        val number = parts.getOrNull(1)?.toIntOrNull()
        if (parts.size == 2 && number != null && number in 1..12) month = months[number - 1] + " " + parts[0]
    }
    val current = summary.current
    val aiReplies = current?.aiResponses?.let { pluralStringResource(R.plurals.analytics_usage_ai_replies, it.toInt(), it) }
    val conversations = current?.conversations?.let { pluralStringResource(R.plurals.analytics_usage_conversations, it.toInt(), it) }
    Text(
        text = listOfNotNull(month, aiReplies, conversations).joinToString(" \u00b7 "),
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall,
    )
}

@Composable
private fun Avatar(name: String) {
    Box(
        modifier = Modifier.size(28.dp).clip(CircleShape).background(AppTheme.colorForName(name)),
        contentAlignment = Alignment.Center,
    ) {
        Text(AppTheme.toInitials(name), color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

// The flag emoji: the two regional indicator symbols of a two-letter ISO code, else none.
private fun flagOf(code: String?): String? {
    if (code == null || code.length != 2 || !code.all { it in 'A'..'Z' }) return null
    // 127397 is the offset from 'A' (65) to the first regional indicator, U+1F1E6.
    return String(intArrayOf(code[0].code + 127397, code[1].code + 127397), 0, 2)
}

private val COUNTRY_NAMES = mapOf(
    "AU" to R.string.analytics_country_au, "BR" to R.string.analytics_country_br, "CA" to R.string.analytics_country_ca,
    "CN" to R.string.analytics_country_cn, "DE" to R.string.analytics_country_de, "ES" to R.string.analytics_country_es,
    "FR" to R.string.analytics_country_fr, "GB" to R.string.analytics_country_gb, "ID" to R.string.analytics_country_id,
    "IE" to R.string.analytics_country_ie, "IN" to R.string.analytics_country_in, "JP" to R.string.analytics_country_jp,
    "KR" to R.string.analytics_country_kr, "MY" to R.string.analytics_country_my, "NL" to R.string.analytics_country_nl,
    "NZ" to R.string.analytics_country_nz, "PH" to R.string.analytics_country_ph, "SG" to R.string.analytics_country_sg,
    "TH" to R.string.analytics_country_th, "US" to R.string.analytics_country_us, "VN" to R.string.analytics_country_vn,
)
