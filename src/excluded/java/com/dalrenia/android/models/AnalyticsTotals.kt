/*
 * Holds aggregate analytics counts, averaged timings, a satisfaction average and rates as one
 * serializable value.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, and any key missing on decode takes its zero
 * default.
 */
@Serializable
data class AnalyticsTotals(
    val total_conversations: Long = 0,
    val total_messages: Long = 0,
    val new_visitors: Long = 0,
    val avg_first_response_seconds: Long = 0,
    val avg_resolution_seconds: Long = 0,
    val csat_average: Double = 0.0,
    val ai_handled_count: Long = 0,
    val ai_escalated_count: Long = 0,
    val resolution_rate: Double = 0.0,
)
