/*
 * Wraps an AiComposingStartEvent as one kind of AiEvent.
 */
package app.models

data class AiComposingStart(val event: AiComposingStartEvent) : AiEvent()
