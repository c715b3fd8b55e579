/*
 * Carries a workspace's realtime settings: the staff presence and staff cursor flags, both
 * required booleans, alongside the type tag.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceRealtimeSettingsEvent(
    val type: String,
    @SerialName("staff_presence_enabled")
    val staffPresenceEnabled: Boolean,
    @SerialName("staff_cursor_enabled")
    val staffCursorEnabled: Boolean
) {
    /**
     * The output shows the JSON key names rather than the property names.
     */
    override fun toString(): String =
        "WorkspaceRealtimeSettingsEvent(type=$type, staff_presence_enabled=$staffPresenceEnabled, staff_cursor_enabled=" +
            "$staffCursorEnabled)"
}
