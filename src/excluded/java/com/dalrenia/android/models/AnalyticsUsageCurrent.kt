/*
 * Serializable usage counters held as Long, each defaulting to 0 when absent from input.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsUsageCurrent(
    val ai_responses: Long = 0,
    val conversations: Long = 0,
    val messages: Long = 0
)
