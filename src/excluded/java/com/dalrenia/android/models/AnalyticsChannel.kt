/*
 * Serializable pair of an optional channel name and a Long count defaulting to zero.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsChannel(
    val channel: String? = null,
    val count: Long = 0,
)
