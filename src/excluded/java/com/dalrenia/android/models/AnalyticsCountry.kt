/*
 * Serializable pair of an optional country_code and a Long count defaulting to zero.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsCountry(
    val country_code: String? = null,
    val count: Long = 0,
)
