/*
 * Describes a website whose id, name and domain are required; aiEnabled defaults to false and
 * active to true, with active read from the is_active key.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The data-class copy used by withAiEnabled keeps the other nine properties unchanged.
 */
@Serializable
data class Website(
    val id: String,
    val name: String,
    val domain: String,
    val color: String? = null,
    @SerialName("ai_enabled") val aiEnabled: Boolean = false,
    @SerialName("is_active") val active: Boolean = true,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("conversation_count") val conversationCount: Int? = null,
) {
    /**
     * Returns a new copy; the receiver keeps its old aiEnabled value.
     */
    fun withAiEnabled(enabled: Boolean): Website = copy(aiEnabled = enabled)
}
