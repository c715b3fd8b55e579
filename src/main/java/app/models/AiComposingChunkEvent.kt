/*
 * A serializable event that carries a text chunk and its index for a conversation and AI request;
 * all five properties are required, since none has a default.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiComposingChunkEvent(
  public val type: String,
  public @SerialName("conversation_id") val conversationId: String,
  public @SerialName("ai_request_id") val aiRequestId: String,
  public val chunk: String,
  public @SerialName("chunk_index") val chunkIndex: Int,
) {
  public companion object
}
