/*
 * Serializable record carrying one status string, required because it has no default.
 */
package network.body

@kotlinx.serialization.Serializable
data class AvailabilityResponse(
	val status: String
)
