/*
 * Wraps an AiComposingCompleteEvent payload as one kind of AiEvent.
 */
package app.models

public data class AiComposingComplete(
  public val event: AiComposingCompleteEvent,
) : AiEvent()
