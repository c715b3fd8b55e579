package app.models

import kotlinx.serialization.Serializable

/**
 * Only avatar_url may be absent from input; it then becomes null.
 */
@Serializable
data class Handler(
    val id: Int,
    val uuid: String,
    val name: String,
    val avatar_url: String? = null
) {
    companion object
}
