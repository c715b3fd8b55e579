/*
 * Loads an analytics overview for a chosen reporting period and renders it as a scrollable stack
 * of metric cards and sections. AnalyticsRoute owns all screen state and a local fetch routine.
 * Effects keyed on the period and on the refresh token trigger that routine, and the routine fills
 * the overview, the optional live visitor count, and the error and spinner flags. A when-chain
 * then picks one of four states: loader, error, empty or content. AnalyticsContent reads the
 * overview and shows each block only when its data is present. The smaller composables are shared
 * helpers for trends, pills, legends, progress bars and the stacked sender bar.
 */
package app.analytics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenia.android.R
import app.models.AnalyticsDailyTrend
import app.models.AnalyticsOverview
import app.models.AnalyticsTrendData
import app.models.AnalyticsSenderStats
import network.body.SupportApi
import app.realtime.RefreshSignal
import app.ui.common.StatusBarSpacer
import app.ui.common.SupportEmptyState
import app.ui.common.SupportErrorState
import app.ui.common.SupportLoading
import app.ui.theme.AgentColor
import app.ui.theme.VisitorColor
import app.ui.theme.online
import app.ui.theme.success
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Entry composable for the screen. It holds every piece of mutable state here, so the child
 * composables below only receive values and callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AnalyticsRoute() {
    // The period key is sent as-is to getAnalytics and is matched against the keys in
    // periodOptions to find its label. It starts on the seven-day option.
    var period by remember { mutableStateOf("7d") }
    // Stays null until the first successful fetch. A later failure does not clear it, so earlier
    // numbers remain on screen while the error goes unshown.
    var overview by remember { mutableStateOf<AnalyticsOverview?>(null) }
    // Null hides the live "on site now" row. It also stays null if the visitor lookup fails.
    var visitors by remember { mutableStateOf<Int?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Starts true so the very first frame shows the loader rather than the empty state.
    var isLoading by remember { mutableStateOf(true) }
    var isRefreshing by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()
    // Resolved during composition because stringResource must be called from a composable; fetch
    // captures the resulting plain string.
    val fallbackMessage = stringResource(R.string.pulse_error_generic)

    // Local suspend function that captures the state above. It is shared by both effects, the
    // retry button and pull-to-refresh.
    suspend fun fetch(pull: Boolean) {
        // A pull shows the refresh indicator. Any other fetch raises the full-screen loader only
        // when there is no data yet. For example, switching from 7d to 30d after a load keeps the
        // old cards visible until the new overview arrives.
        if (pull) isRefreshing = true else isLoading = overview == null
        error = null
        try {
            // The overview is requested first. If that call throws, the visitor lookup is skipped
            // and visitors keeps its previous value.
            overview = SupportApi.getAnalytics(period)
            // The live visitor count is optional; a failure only leaves it empty.
            visitors = runCatching { SupportApi.getVisitors(false).online }.getOrNull()
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation out of the error state. Cancellation happens when a
            // period change restarts the effect or when the screen leaves composition.
            throw e
        } catch (e: Exception) {
            // An exception without a message falls back to the generic localized text.
            error = e.message ?: fallbackMessage
        }
        // Both flags are cleared after success and after a caught failure alike, so neither
        // spinner can stay up after an error. A cancelled fetch leaves them to the fetch that
        // replaced it.
        isLoading = false
        isRefreshing = false
    }

    // Changing the period cancels any fetch this effect is running and starts a new one.
    LaunchedEffect(period) { fetch(false) }
    // Re-runs whenever the value read from RefreshSignal.token changes. On first composition both
    // effects start, so two fetches run side by side and whichever finishes last writes the state.
    LaunchedEffect(RefreshSignal.token.value) { fetch(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerLowest),
    ) {
        StatusBarSpacer()
        Text(
            text = stringResource(R.string.analytics_title),
            modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 4.dp),
            style = MaterialTheme.typography.headlineLarge,
        )
        PeriodSelector(selected = period, onSelect = { period = it })
        // Order matters here. Loading wins over everything. An error is shown only when there is
        // no data to fall back on. A finished fetch that still left overview null lands in the
        // empty state.
        when {
            isLoading -> SupportLoading(message = stringResource(R.string.analytics_loading))
            error != null && overview == null -> SupportErrorState(
                message = error ?: fallbackMessage,
                onRetry = { scope.launch { fetch(false) } },
            )
            overview == null -> SupportEmptyState(
                title = stringResource(R.string.analytics_empty_title),
                body = stringResource(R.string.analytics_empty_body),
            )
            else -> PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { scope.launch { fetch(true) } },
            ) {
                // The let is needed because a delegated state property cannot be smart-cast after
                // the null checks in the when.
                overview?.let {
                    AnalyticsContent(
                        data = it,
                        visitors = visitors,
                    )
                }
            }
        }
    }
}

/**
 * Maps each API period key to its label resource. The list order is also the order of the dropdown
 * items.
 */
private val periodOptions: List<Pair<String, Int>> = listOf(
    "24h" to R.string.analytics_period_24h,
    "7d" to R.string.analytics_period_7d,
    "30d" to R.string.analytics_period_30d,
    "90d" to R.string.analytics_period_90d,
)

/**
 * Fixed colour for bot messages, shared by the stacked bar segment and its legend dot.
 */
private val aiColor = Color(0xFF7C3AED)

/**
 * Renders one loaded overview. Each block checks its own field and is skipped when that field is
 * null or empty, so a sparse response simply yields fewer sections.
 */
@Composable
private fun AnalyticsContent(
    data: AnalyticsOverview,
    visitors: Int?,
) {
    // Null totals drop the whole two-row stat grid. Other sections do not depend on it.
    val totals = data.totals

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Live metrics
        if (visitors != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.online),
                )
                Text(
                    text = stringResource(R.string.analytics_on_site_now, visitors),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        if (totals != null) {
            // Trends may be missing independently of totals. A null trend makes the card show a
            // blank trend line instead of an arrow.
            val trends = data.trendComparison
            // Stats grid: two cards per row
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                MetricCard(
                    title = stringResource(R.string.analytics_stat_conversations),
                    value = totals.totalConversations,
                    trend = trends?.conversations,
                    modifier = Modifier.weight(1f),
                )
                MetricCard(
                    title = stringResource(R.string.analytics_stat_messages),
                    value = totals.totalMessages,
                    trend = trends?.totalMessages,
                    modifier = Modifier.weight(1f),
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                MetricCard(
                    title = stringResource(R.string.analytics_stat_visitors),
                    value = totals.newVisitors,
                    trend = trends?.visitors,
                    modifier = Modifier.weight(1f),
                )
                val frTitle = stringResource(R.string.analytics_stat_first_response)
                val frSeconds = totals.avgFirstResponseSeconds
                // Formats the average first response time. For example, 45 gives seconds only; 125
                // gives 2 and 5 for minutes and seconds; 3725 gives 1 hour and (3725 % 3600) / 60
                // = 2 minutes. Zero or negative values show a dash.
                val frSubtitle = when {
                    frSeconds <= 0L -> "\u2014"
                    frSeconds < 60L -> stringResource(R.string.analytics_duration_seconds, frSeconds)
                    frSeconds < 3600L -> stringResource(
                        R.string.analytics_duration_minutes_seconds,
                        frSeconds / 60L,
                        frSeconds % 60L,
                    )
                    else -> stringResource(
                        R.string.analytics_duration_hours_minutes,
                        frSeconds / 3600L,
                        (frSeconds % 3600L) / 60L,
                    )
                }
                // No value is passed, so the subtitle is what MetricCard displays. The null trend
                // still renders a blank line, keeping this card as tall as its neighbour.
                MetricCard(
                    title = frTitle,
                    trend = null,
                    modifier = Modifier.weight(1f),
                    subtitle = frSubtitle,
                )
            }
        }

        // Activity chart
        data.dailyTrends?.takeIf { it.isNotEmpty() }?.let { trend ->
            ActivitySection(days = trend)
        }

        // Devices
        data.deviceBreakdown?.takeIf { it.isNotEmpty() }?.let { devices ->
            Section(stringResource(R.string.analytics_section_devices)) {
                VisitorBreakdown(items = devices)
            }
        }

        // Geography
        data.topCountries?.takeIf { it.isNotEmpty() }?.let { countries ->
            Section(stringResource(R.string.analytics_section_countries)) {
                VisitorBreakdown(items = countries)
            }
        }

        // Conversation categories & channels
        val channels = data.channelBreakdown.orEmpty()
        val senders = data.messageSenderStats
        val categories = data.categoryBreakdown
        if (channels.isNotEmpty() || senders != null || categories != null) {
            Section(stringResource(R.string.analytics_section_conversations)) {
                AnalyticsSectionCards(
                    channels = channels,
                    senders = senders,
                    categories = categories,
                )
            }
        }

        // Team
        data.agentStats?.takeIf { it.isNotEmpty() }?.let { agents ->
            Section(stringResource(R.string.analytics_section_team)) {
                VisitorBreakdown(items = agents)
            }
        }

        // Usage
        data.usageSummary?.let { usage ->
            Section(stringResource(R.string.analytics_section_usage)) {
                AnalyticsUsageSummary(summary = usage)
            }
        }
    }
}

/**
 * Builds the activity section. maxTotal sums messages and conversations per day, e.g. days of 3+2
 * and 10+4 give 14; an all-zero range gives 1.
 */
@Composable
private fun ActivitySection(days: List<AnalyticsDailyTrend>) {
    // Largest daily total scales the chart; never below one.
    val maxTotal = days.maxOf { it.messagesCount + it.conversationsCount }.coerceAtLeast(1)
    // Read here because string array resources also need composition. The content below receives
    // the names as a plain list.
    val monthNames = stringArrayResource(R.array.analytics_months_short).toList()
    Section(stringResource(R.string.analytics_section_activity)) {
        Column { AnalyticsSectionCardContent(days, maxTotal, monthNames) }
    }
}

/**
 * The displayed text prefers subtitle, then the numeric value, then a dash. Callers therefore pass
 * either value or subtitle.
 */
@Composable
private fun MetricCard(
    title: String,
    value: Long? = null,
    trend: AnalyticsTrendData?,
    modifier: Modifier,
    subtitle: String? = null,
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(
                text = subtitle ?: value?.toString() ?: "\u2014",
                style = MaterialTheme.typography.titleLarge,
            )
            TrendIndicator(trend = trend)
        }
    }
}

/**
 * Card frame for a titled block. The title is padded on three sides only, so the content lambda
 * supplies its own padding and the space below the title.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column {
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp),
                style = MaterialTheme.typography.titleMedium,
            )
            content()
        }
    }
}

/**
 * Colour and arrow come only from direction: "down" is red with a down arrow, and any other
 * non-null value is green with an up arrow. For example, change -12.6 with "down" shows a red
 * arrow and "13%". abs drops the sign because the arrow carries it.
 */
@Composable
fun TrendIndicator(trend: AnalyticsTrendData?) {
    val change = trend?.change ?: 0.0
    val direction = trend?.direction
    // A zero change or a missing direction renders a single blank line in the same style. This
    // keeps cards with and without trends the same height.
    if (change == 0.0 || direction == null) {
        Text(
            text = " ",
            style = MaterialTheme.typography.labelMedium,
        )
        return
    }
    val color = if (direction == "down") {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.success
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = if (direction == "down") "\u2193" else "\u2191",
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            text = "%.0f%%".format(abs(change)),
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Fully rounded chip; the 50 percent corner radius turns the short sides into semicircles.
 */
@Composable
fun PillLabel(text: String, color: Color) {
    Surface(
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = color,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Small coloured dot followed by a muted label, used for the sender bar legend.
 */
@Composable
private fun LegendItem(color: Color, label: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(color),
        )
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Pill that opens a dropdown of periodOptions. The expanded flag is local, so the menu's open
 * state does not survive leaving the screen.
 */
@Composable
private fun PeriodSelector(selected: String, onSelect: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Surface(
        onClick = { expanded = true },
        modifier = Modifier.padding(start = 20.dp),
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        Box {
            // A selected key with no matching option falls back to showing the raw key text.
            val label = periodOptions.firstOrNull { it.first == selected }?.second
            Text(
                text = if (label != null) stringResource(label) else selected,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                style = MaterialTheme.typography.labelLarge,
            )
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                periodOptions.forEach { (key, labelRes) ->
                    DropdownMenuItem(
                        text = { Text(stringResource(labelRes)) },
                        onClick = {
                            expanded = false
                            onSelect(key)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws a grey track with a primary-coloured fill whose width is maxWidth times fraction. For
 * example, 200 dp at 0.25 fills 50 dp. Callers are expected to pass 0 to 1.
 */
@Composable
private fun BreakdownProgressBar(fraction: Float) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(6.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surfaceVariant),
        )
        Box(
            modifier = Modifier
                .width(maxWidth * fraction)
                .fillMaxHeight()
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary),
        )
    }
}

/**
 * One breakdown line: an optional prefix or icon, a label, a count and a bar. When both are given,
 * the prefix is shown and the icon is ignored; with neither, only label and count appear.
 */
@Composable
fun BreakdownRow(
    icon: ImageVector? = null,
    prefix: String? = null,
    label: String,
    count: Long,
    fraction: Float,
) {
    Column {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (prefix != null) {
                Text(
                    text = prefix,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = count.toString(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Clamped so an out-of-range share cannot draw past the track or get a negative width.
        BreakdownProgressBar(fraction = fraction.coerceIn(0f, 1f))
    }
}

/**
 * Splits the row width among visitor, agent and bot counts. For example, 30, 10 and 20 give about
 * 50%, 17% and 33% of the space left after the 2 dp gaps.
 */
@Composable
fun SenderStatsBar(stats: AnalyticsSenderStats) {
    val visitorMessages = stats.visitor
    val aiMessages = stats.bot
    val agentMessages = stats.agent
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Stacked bar, each segment weighted by its message count
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Compose rejects a weight of zero or less, so a segment with no messages is left out
            // entirely rather than given a zero weight. If all counts are zero the bar row stays
            // empty.
            if (visitorMessages > 0L) {
                Box(
                    modifier = Modifier
                        .weight(visitorMessages.toFloat())
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(VisitorColor),
                )
            }
            if (agentMessages > 0L) {
                Box(
                    modifier = Modifier
                        .weight(agentMessages.toFloat())
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(AgentColor),
                )
            }
            if (aiMessages > 0L) {
                Box(
                    modifier = Modifier
                        .weight(aiMessages.toFloat())
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(aiColor),
                )
            }
        }
        // All three legend entries are always shown, including those with zero counts, in the same
        // visitor, agent, AI order as the segments.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            LegendItem(VisitorColor, stringResource(R.string.analytics_legend_visitors, visitorMessages))
            LegendItem(AgentColor, stringResource(R.string.analytics_legend_agents, agentMessages))
            LegendItem(aiColor, stringResource(R.string.analytics_legend_ai, aiMessages))
        }
    }
}
