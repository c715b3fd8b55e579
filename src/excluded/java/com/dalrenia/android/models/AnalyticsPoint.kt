/*
 * Holds one serializable analytics sample: a date string, a numeric value, and a count that stays
 * null unless given.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsPoint(
    val date: String,
    val value: Double,
    val count: Int? = null,
)
