/*
 * Upload URL and object key from a presign reply; a missing expires_in decodes as null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PresignResponse(
    @SerialName("upload_url") val uploadUrl: String,
    @SerialName("object_key") val objectKey: String,
    @SerialName("expires_in") val expiresIn: Int? = null,
)
