/*
 * Wraps a NewConversationEvent as one case of ChatEvent.
 */
package app.models

data class NewConversation(val event: app.models.NewConversationEvent) : ChatEvent()
