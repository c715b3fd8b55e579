/*
 * Serializable record with a required domain; name and color default to null.
 */
package network.body

@kotlinx.serialization.Serializable
internal data class CreateWebsiteBody(
	val domain: String,
	val name: String? = null,
	val color: String? = null,
)
