/*
 * Serializable trend for one metric; an absent change decodes as 0.0 and an absent direction as
 * null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsTrendData(
    val change: Double = 0.0,
    val direction: String? = null
)
