/*
 * Serializable device record; platform defaults to "android", device_name to null.
 */
package network.body

@kotlinx.serialization.Serializable
internal data class DeviceBody(
	val push_token: String,
	val platform: String = "android",
	val device_name: String? = null,
)
