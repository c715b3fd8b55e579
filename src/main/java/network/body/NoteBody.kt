/*
 * Single required content string; NoteBodySerializer fails to decode input without that key.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class NoteBody(
    val content: String
)
