package app.models

import kotlinx.serialization.Serializable

/**
 * Properties keep their snake_case names, so they match the JSON keys without SerialName.
 */
@Serializable
data class Website(
    val id: String,
    val name: String,
    val domain: String,
    val color: String? = null,
    val ai_enabled: Boolean = false,
    val is_active: Boolean = true,
    val group_id: String? = null,
    val group_name: String? = null,
    val created_at: String? = null,
    val conversation_count: Int? = null,
) {
    /**
     * Returns a new copy; the receiver keeps its old ai_enabled value.
     */
    fun withAiEnabled(enabled: Boolean): Website = copy(ai_enabled = enabled)
}
