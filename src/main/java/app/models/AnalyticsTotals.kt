package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Period totals; every field defaults, so an absent one decodes as zero. */
@Serializable
data class AnalyticsTotals(
    @SerialName("total_conversations") val totalConversations: Long = 0,
    @SerialName("total_messages") val totalMessages: Long = 0,
    @SerialName("new_visitors") val newVisitors: Long = 0,
    @SerialName("avg_first_response_seconds") val avgFirstResponseSeconds: Long = 0,
    @SerialName("avg_resolution_seconds") val avgResolutionSeconds: Long = 0,
    @SerialName("csat_average") val csatAverage: Double = 0.0,
    @SerialName("ai_handled_count") val aiHandledCount: Long = 0,
    @SerialName("ai_escalated_count") val aiEscalatedCount: Long = 0,
    @SerialName("resolution_rate") val resolutionRate: Double = 0.0,
)
