package app.ui2

import app.conversation.InboxRepository
import app.models.AgentInfo
import network.body.SupportApi

/**
 * Takes over a conversation: assigns it to [me], then refreshes the
 * conversation's details and the inbox.
 *
 * Failures are swallowed via [runCatching].
 */
suspend fun loadVisitor(visitorId: String, me: AgentInfo) {
    // The assignment must come first so both refreshes read the new assignee; any failure skips
    // the steps after it.
    runCatching {
        SupportApi.assignConversation(conversationId = visitorId, assigneeId = me.id)
        InboxRepository.refreshMeta(visitorId, force = true)
        InboxRepository.refreshAll()
    }
}
