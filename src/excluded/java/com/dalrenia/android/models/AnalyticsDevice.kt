/*
 * Serializable device count and percentage; absent fields decode as a null type or zero.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsDevice(
    val type: String? = null,
    val count: Long = 0,
    val percentage: Double = 0.0
)
