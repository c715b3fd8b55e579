/*
 * Serializable event pairing a type string with the new conversation's payload; both keys are
 * required.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class NewConversationEvent(
    val type: String,
    val conversation: NewConversationEventConversation
)
