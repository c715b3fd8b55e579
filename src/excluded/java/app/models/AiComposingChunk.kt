/*
 * Carries one AiComposingChunkEvent as a ChatEvent and adds no other state.
 */
package app.models

data class AiComposingChunk(val event: AiComposingChunkEvent) : ChatEvent()
