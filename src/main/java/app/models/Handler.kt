/*
 * Holds a handler's id, uuid and name; avatar_url may be absent and then becomes null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Handler(
    val id: Int,
    val uuid: String,
    val name: String,
    @SerialName("avatar_url") val avatarUrl: String? = null
) {
    companion object
}
