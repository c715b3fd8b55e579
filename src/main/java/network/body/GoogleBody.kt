@file:OptIn(InternalSerializationApi::class)

package network.body

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = GoogleBodySerializer::class)
data class GoogleBody(val id_token: String) {
    // Used when decoding; seen holds one bit per element that was read
    constructor(id_token: String?, seen: Int) : this(
        run {
            // A clear bit 0 means id_token never appeared in the input. Decoding then fails with a
            // missing-field error built from the descriptor.
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, GoogleBodySerializer.descriptor)
            }
            // This is reached only when bit 0 is set, that is, after the serializer assigned
            // id_token.
            id_token!!
        }
    )
}
