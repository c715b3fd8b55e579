/*
 * Serializable usage summary of a month label and current usage, both optional and defaulting to
 * null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsUsageSummary(
    val month: String? = null,
    val current: AnalyticsUsageCurrent? = null
)
