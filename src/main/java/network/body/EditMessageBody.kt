/*
 * Replacement message text; EditMessageBodySerializer requires content when decoding.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class EditMessageBody(val content: String)
