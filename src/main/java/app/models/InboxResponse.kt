/*
 * Describes one page of inbox conversations together with counts, agents and realtime settings.
 * Missing keys fall back to page 1, 50 per page and empty values.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InboxResponse(
    val conversations: List<ConversationListItem>   = emptyList(),
    val total: Int                          = 0,
    val page: Int                           = 1,
    @SerialName("per_page") val perPage: Int = 50,
    val counts: InboxCounts                 = InboxCounts(),
    val agents: List<AgentInfo>            = emptyList(),
    val realtime: RealtimeSettings          = RealtimeSettings(),
)
