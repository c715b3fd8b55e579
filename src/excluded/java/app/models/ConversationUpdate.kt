/*
 * Defines an AiEvent variant that wraps a single ConversationEvent.
 */
package app.models

data class ConversationUpdate(val event: ConversationEvent) : AiEvent()
