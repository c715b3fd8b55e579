package util

import network.body.ApiException

/** Turns a failed request into the text shown to the user. */
object ErrorMessages {
    /** The server's own message when it sent one, else [fallback]. */
    fun describe(e: Throwable, fallback: String): String {
        val body = (e as? ApiException)?.errorBody ?: return fallback
        return body["message"]?.takeIf { it.isNotBlank() }
            ?: body["errors"]?.takeIf { it.isNotBlank() }
            ?: fallback
    }
}
