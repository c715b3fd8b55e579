/*
 * Wraps a NewMessageEvent as an AiEvent, printed as Message(event=...).
 */
package app.models

/** Message event wrapper. */
data class MessageEvent(val event: NewMessageEvent) : AiEvent() {
    override fun toString(): String = "Message(event=$event)"
}
