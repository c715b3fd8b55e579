/*
 * Wraps a single WorkspaceRealtimeSettingsEvent so it can be passed around as an AiEvent.
 */
package app.models

data class WorkspaceRealtimeSettings(
    val event: WorkspaceRealtimeSettingsEvent
) : AiEvent()
