/*
 * A serializable conversation snapshot whose keys are mapped to snake_case through SerialName. The
 * three visitor name and email fields default to null and may be absent from input. The other
 * eight properties have no default and must appear, with timestamps kept as plain strings.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewConversationEventConversation(
  public val id: String,
  public @SerialName("visitor_id") val visitorId: String,
  public @SerialName("visitor_name") val visitorName: String? = null,
  public @SerialName("visitor_display_name") val visitorDisplayName: String? = null,
  public @SerialName("visitor_email") val visitorEmail: String? = null,
  public val category: String,
  public val status: String,
  public @SerialName("last_message_at") val lastMessageAt: String,
  public @SerialName("last_message_preview") val lastMessagePreview: String,
  public @SerialName("needs_attention") val needsAttention: Boolean,
  public @SerialName("created_at") val createdAt: String,
) {
  public companion object
}
