package app.ui2

import app.models.Handler

/**
 * Whether the composer's handler row shows for an empty handler list: only once the conversation
 * is loaded ([conversationId] not blank), where it says that nobody has joined.
 */
fun shouldShowEmptyRow(conversationId: String, handlers: List<Handler>): Boolean =
    handlers.isEmpty() && conversationId.isNotBlank()
