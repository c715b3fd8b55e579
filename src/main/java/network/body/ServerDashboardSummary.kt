/*
 * A serializable summary of the dashboard's counts, mapped from snake_case JSON fields. Its
 * toString prints those wire names rather than the Kotlin property names.
 */
package network.body

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every count defaults to 0, so a field missing from the JSON decodes as zero instead of failing.
 * Counts are Long.
 */
@Serializable
data class ServerDashboardSummary(
    @SerialName("open_conversations") val openConversations: Long = 0,
    @SerialName("unassigned_conversations") val unassignedConversations: Long = 0,
    @SerialName("pending_conversations") val pendingConversations: Long = 0,
    @SerialName("snoozed_conversations") val snoozedConversations: Long = 0,
    @SerialName("online_agents") val onlineAgents: Long = 0,
    @SerialName("new_visitors_today") val newVisitorsToday: Long = 0,
    @SerialName("total_visitors") val totalVisitors: Long = 0,
    @SerialName("messages_today") val messagesToday: Long = 0,
    @SerialName("resolved_today") val resolvedToday: Long = 0,
) {
    // Reports the fields under their wire names.
    override fun toString(): String =
        "ServerDashboardSummary(open_conversations=$openConversations" +
            ", unassigned_conversations=$unassignedConversations" +
            ", pending_conversations=$pendingConversations" +
            ", snoozed_conversations=$snoozedConversations" +
            ", online_agents=$onlineAgents" +
            ", new_visitors_today=$newVisitorsToday" +
            ", total_visitors=$totalVisitors" +
            ", messages_today=$messagesToday" +
            ", resolved_today=$resolvedToday)"
}
