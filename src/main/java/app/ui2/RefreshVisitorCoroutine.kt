package app.ui2

import app.conversation.InboxRepository
import network.body.SupportApi

/**
 * Runs a conversation action for a visitor and re-syncs afterwards:
 *  - mode 0 stars the conversation and refreshes its details;
 *  - any other mode unassigns it, then refreshes its details and the inbox.
 *
 * Failures are swallowed via [runCatching].
 */
suspend fun refreshVisitor(mode: Int, conversationId: String) {
    // Only mode 0 stars; every other value, negative ones included, takes the unassign branch.
    runCatching {
        when (mode) {
            0 -> {
                SupportApi.starConversation(conversationId = conversationId)
                InboxRepository.refreshMeta(conversationId, force = true)
            }
            else -> {
                // A null assigneeId is what makes this call an unassignment.
                SupportApi.assignConversation(conversationId = conversationId, assigneeId = null)
                // The star branch skips the inbox refresh; this one refreshes both.
                InboxRepository.refreshMeta(conversationId, force = true)
                InboxRepository.refreshAll()
            }
        }
    }

}
