/*
 * Wraps a MessageImageInsightEvent as one kind of AiEvent.
 */
package app.models

data class MessageImageInsight(
    val event: MessageImageInsightEvent,
) : AiEvent()
