/*
 * A serializable device entry that falls back to a null type, zero count and zero percentage when
 * those keys are missing.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsDevice(
    val type: String? = null,
    val count: Long = 0,
    val percentage: Double = 0.0,
)
