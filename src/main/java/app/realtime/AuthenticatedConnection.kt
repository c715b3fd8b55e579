/*
 * Pairs a connection epoch number with its session id as one value.
 */
package app.realtime

data class AuthenticatedConnection(
    val epoch: Long,
    val sessionId: String,
)
