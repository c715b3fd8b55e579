/*
 * Carries one decoded inbox page: conversations, paging, counts, agents and realtime settings.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Absent JSON keys fall back to defaults, such as page 1 of 50.
 */
@Serializable
data class InboxResponse(
    val conversations: List<ConversationListItem> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val per_page: Int = 50,
    val counts: InboxCounts = InboxCounts(),
    val agents: List<AgentInfo> = emptyList(),
    val realtime: RealtimeSettings = RealtimeSettings(),
)
