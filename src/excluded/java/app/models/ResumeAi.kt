/*
 * Chat event that wraps a ResumeAiEvent payload as a ChatEvent subtype.
 */
package app.models

data class ResumeAi(val event: ResumeAiEvent) : ChatEvent()
