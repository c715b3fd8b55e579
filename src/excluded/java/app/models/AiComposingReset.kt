/*
 * Wraps an AiComposingResetEvent payload as one kind of AiEvent.
 */
package app.models

data class AiComposingReset(val event: AiComposingResetEvent) : AiEvent()
