/*
 * Viewer of a conversation; a missing avatar_url leaves the avatar null while the other fields are
 * required.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConversationViewer(
    @SerialName("user_id") val userId: String,
    @SerialName("user_name") val userName: String,
    @SerialName("avatar_url") val avatarUrl: String? = null,
)
