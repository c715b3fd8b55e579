/*
 * Wraps a MessageEditedEvent as an AiEvent subtype, with no serialization annotation.
 */
package app.models

data class MessageEdited(
    val event: MessageEditedEvent,
) : AiEvent()
