/*
 * Holds an analytics summary decoded with kotlinx.serialization, grouping totals, trends and
 * breakdowns by channel, device, country, agent and category.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that omits any key still decodes, and the
 * snake_case property names serve directly as the keys.
 */
@Serializable
data class AnalyticsOverview(
    val period: String? = null,
    val totals: AnalyticsTotals? = null,
    val daily_trends: List<AnalyticsDailyTrend>? = null,
    val channel_breakdown: List<AnalyticsChannel>? = null,
    val trend_comparison: AnalyticsTrendComparison? = null,
    val message_sender_stats: AnalyticsSenderStats? = null,
    val device_breakdown: List<AnalyticsDevice>? = null,
    val top_countries: List<AnalyticsCountry>? = null,
    val agent_stats: List<AnalyticsAgentStat>? = null,
    val category_breakdown: AnalyticsCategories? = null,
    val usage_summary: AnalyticsUsageSummary? = null
)
