/*
 * Per-agent statistics: identity fields default to null, while the three Long counters default to
 * zero, so a missing count reads as 0.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsAgentStat(
    val id: Long? = null,
    val name: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("conversations_handled") val conversationsHandled: Long = 0,
    @SerialName("conversations_resolved") val conversationsResolved: Long = 0,
    @SerialName("messages_sent") val messagesSent: Long = 0,
)
