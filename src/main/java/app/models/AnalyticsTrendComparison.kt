package app.models

import kotlinx.serialization.Serializable

/** Trend comparison data. */
@Serializable
data class AnalyticsTrendComparison(
    val conversations: AnalyticsTrendData? = null,
    val visitors: AnalyticsTrendData? = null,
    val total_messages: AnalyticsTrendData? = null,
    val ai_handled: AnalyticsTrendData? = null,
)
