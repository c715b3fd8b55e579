/*
 * Serializable set of per-metric trends; every metric is nullable with a null default, so input
 * lacking a metric still decodes.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsTrendComparison(
    val conversations: AnalyticsTrendData? = null,
    val visitors: AnalyticsTrendData? = null,
    val total_messages: AnalyticsTrendData? = null,
    val ai_handled: AnalyticsTrendData? = null
)
