/*
 * Groups dashboard statistics into one serializable object. Every field is optional and missing
 * keys decode to null, so an empty object yields an empty summary.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashboardSummary(
    val conversations: ConversationStats? = null,
    val ai: AiStats? = null,
    val team: TeamStats? = null,
    @SerialName("recent_activity") val recentActivity: List<ActivityItem>? = null,
    @SerialName("visitors_online") val visitorsOnline: Int? = null,
    @SerialName("response_time_avg") val responseTimeAvg: Double? = null,
)
