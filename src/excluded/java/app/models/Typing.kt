package app.models

/**
 * Wraps a TypingEvent so that it can travel as a ChatEvent.
 */
data class Typing(val event: TypingEvent) : ChatEvent()
