package app.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, and avg_first_response_seconds keeps null distinct from 0.
 */
@Serializable
data class AnalyticsDailyTrend(
  public val date: String? = null,
  public val conversations_count: Int = 0,
  public val messages_count: Int = 0,
  public val new_visitors_count: Int = 0,
  public val avg_first_response_seconds: Int? = null,
  public val ai_handled_count: Int = 0,
) {
  public companion object
}
