package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Missing keys decode to these defaults: presence on, cursor off. */
@Serializable
data class RealtimeSettings(
    @SerialName("staff_presence_enabled") val staffPresenceEnabled: Boolean = true,
    @SerialName("staff_cursor_enabled") val staffCursorEnabled: Boolean = false,
)
