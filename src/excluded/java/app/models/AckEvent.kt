/*
 * Carries a WsAckPayload as an AiEvent, printed as Ack(payload=...).
 */
package app.models

public data class AckEvent(
  public val payload: WsAckPayload,
) : AiEvent() {
  override fun toString(): String = "Ack(payload=$payload)"
}
