package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Trend comparison data. */
@Serializable
data class AnalyticsTrendComparison(
    val conversations: AnalyticsTrendData? = null,
    val visitors: AnalyticsTrendData? = null,
    @SerialName("total_messages") val totalMessages: AnalyticsTrendData? = null,
    @SerialName("ai_handled") val aiHandled: AnalyticsTrendData? = null,
)
