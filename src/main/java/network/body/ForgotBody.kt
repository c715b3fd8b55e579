@file:OptIn(InternalSerializationApi::class)

package network.body

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ForgotBodySerializer::class)
data class ForgotBody(val email: String) {
    // Used when decoding; seen holds one bit per element that was read
    constructor(email: String?, seen: Int) : this(
        run {
            // A clear bit 0 means email never appeared in the input. Decoding then fails with a
            // missing-field error built from the descriptor.
            if (1 != (seen and 1)) {
                throwMissingFieldException(seen, 1, ForgotBodySerializer.descriptor)
            }
            // This is reached only when bit 0 is set, that is, after the serializer assigned
            // email.
            email!!
        }
    )
}
