package app.models

import kotlinx.serialization.Serializable

/**
 * Every property is required; none has a default value.
 */
@Serializable
data class AiComposingChunkEvent(
  public val type: String,
  public val conversation_id: String,
  public val ai_request_id: String,
  public val chunk: String,
  public val chunk_index: Int,
) {
  public companion object
}
