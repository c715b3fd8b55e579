package app.models

import kotlinx.serialization.Serializable

/**
 * Only the three visitor contact fields have defaults (null). Every other property must be given.
 */
@Serializable
data class NewConversationEventConversation(
  public val id: String,
  public val visitor_id: String,
  public val visitor_name: String? = null,
  public val visitor_display_name: String? = null,
  public val visitor_email: String? = null,
  public val category: String,
  public val status: String,
  public val last_message_at: String,
  public val last_message_preview: String,
  public val needs_attention: Boolean,
  public val created_at: String,
) {
  public companion object
}
