/*
 * Serializable trend figure; change defaults to 0.0 and direction to null.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsTrendData(
    val change: Double = 0.0,
    val direction: String? = null
)
