/*
 * Wraps a WsErrorPayload as a ChatEvent, and its toString prints the payload under the label Error
 * rather than ErrorResult.
 */
package app.models

data class ErrorResult(val payload: WsErrorPayload) : ChatEvent() {
    override fun toString(): String = "Error(payload=$payload)"
}
