/*
 * Serializable usage history; an absent daily list or period bound defaults to empty.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class UsageHistoryData(
    val daily: List<DailyUsage> = emptyList(),
    val period_start: String = "",
    val period_end: String = "",
)
