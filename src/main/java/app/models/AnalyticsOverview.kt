/*
 * Holds an analytics summary for one period, split into sections: totals, daily trends, channel,
 * device, country and category breakdowns, sender and agent stats, a trend comparison and a usage
 * summary. Every field defaults to null, so a response missing any section still decodes, and
 * callers must null-check each section.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsOverview(
    val period: String? = null,
    val totals: AnalyticsTotals? = null,
    @SerialName("daily_trends")
    val dailyTrends: List<AnalyticsDailyTrend>? = null,
    @SerialName("channel_breakdown")
    val channelBreakdown: List<AnalyticsChannel>? = null,
    @SerialName("trend_comparison")
    val trendComparison: AnalyticsTrendComparison? = null,
    @SerialName("message_sender_stats")
    val messageSenderStats: AnalyticsSenderStats? = null,
    @SerialName("device_breakdown")
    val deviceBreakdown: List<AnalyticsDevice>? = null,
    @SerialName("top_countries")
    val topCountries: List<AnalyticsCountry>? = null,
    @SerialName("agent_stats")
    val agentStats: List<AnalyticsAgentStat>? = null,
    @SerialName("category_breakdown")
    val categoryBreakdown: AnalyticsCategories? = null,
    @SerialName("usage_summary")
    val usageSummary: AnalyticsUsageSummary? = null
) {
    /**
     * Lists the fields under their JSON key names in declaration order, split across concatenated
     * lines; a new field must be added here by hand to appear.
     */
    override fun toString(): String =
        "AnalyticsOverview(period=$period, totals=$totals, daily_trends=$dailyTrends, channel_breakdown=$channelBreakdown" +
            ", trend_comparison=$trendComparison, message_sender_stats=$messageSenderStats, device_breakdown=$deviceBreakdown" +
            ", top_countries=$topCountries, agent_stats=$agentStats, category_breakdown=$categoryBreakdown, usage_summary=$usageSummary" +
            ")"
}
