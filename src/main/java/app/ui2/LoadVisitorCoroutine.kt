package app.ui2

import app.conversation.InboxRepository
import app.models.AgentInfo
import network.body.SupportApi

/**
 * Takes over a conversation: assigns it to [assignee], then refreshes the
 * conversation's details and the inbox.
 *
 * Failures are swallowed via [runCatching].
 */
suspend fun loadVisitor(conversationId: String, assignee: AgentInfo) {
    // The assignment must come first so both refreshes read the new assignee; any failure skips
    // the steps after it.
    runCatching {
        SupportApi.assignConversation(conversationId = conversationId, assigneeId = assignee.id)
        InboxRepository.refreshMeta(conversationId, force = true)
        InboxRepository.refreshAll()
    }
}
