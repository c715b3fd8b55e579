/*
 * Defines an AiEvent variant that carries a connection's session id.
 */
package app.models

data class Connected(val sessionId: String) : AiEvent()
