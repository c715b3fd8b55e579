/*
 * Serializable pair of a website_id string and an enabled flag, both required.
 */
package network.body

@kotlinx.serialization.Serializable
internal data class ToggleBody(
	val website_id: String,
	val enabled: Boolean
)
