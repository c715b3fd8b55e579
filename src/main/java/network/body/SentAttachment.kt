/*
 * Serializable attachment record; only url is optional, defaulting to null.
 */
package network.body

@kotlinx.serialization.Serializable
data class SentAttachment(
	val key: String,
	val filename: String,
	val content_type: String,
	val size: Int,
	val url: String? = null,
)
