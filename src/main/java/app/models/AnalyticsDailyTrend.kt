/*
 * A serializable record of counts for one date in which every property has a default, so any
 * missing key decodes to 0 or null, and avgFirstResponseSeconds stays null rather than 0 when
 * absent.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsDailyTrend(
  public val date: String? = null,
  public @SerialName("conversations_count") val conversationsCount: Int = 0,
  public @SerialName("messages_count") val messagesCount: Int = 0,
  public @SerialName("new_visitors_count") val newVisitorsCount: Int = 0,
  public @SerialName("avg_first_response_seconds") val avgFirstResponseSeconds: Int? = null,
  public @SerialName("ai_handled_count") val aiHandledCount: Int = 0,
) {
  public companion object
}
