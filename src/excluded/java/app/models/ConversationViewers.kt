/*
 * Wraps a ConversationViewersEvent so it can travel as an AiEvent.
 */
package app.models

internal data class ConversationViewers(
    val event: ConversationViewersEvent,
) : AiEvent()
