/*
 * Serializable daily analytics totals; missing counts decode as zero, but a missing date or
 * average first-response time stays null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsDailyTrend(
    val date: String? = null,
    val conversations_count: Int = 0,
    val messages_count: Int = 0,
    val new_visitors_count: Int = 0,
    val avg_first_response_seconds: Int? = null,
    val ai_handled_count: Int = 0
)
