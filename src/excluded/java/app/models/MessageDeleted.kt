package app.models

/** Message deleted event wrapper. */
data class MessageDeleted(val event: MessageDeletedEvent) : AiEvent()
