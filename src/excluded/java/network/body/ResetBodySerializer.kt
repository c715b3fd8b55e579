/*
 * Converts ResetBody to and from a four-element structure of required strings: token, email,
 * password and password_confirmation. Each element has a fixed index from 0 to 3, shared by the
 * descriptor, serialize and deserialize. Decoding collects values in whatever order the keys
 * arrive and records each in its own mask bit. It builds ResetBody only once all four bits are
 * set.
 */
package network.body

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ResetBodySerializer : GeneratedSerializer<ResetBody> {
    /**
     * The count 4 must equal the number of addElement calls below, and every element is required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AuthApi.ResetBody", this, 4).apply {
        addElement("token", false)
        addElement("email", false)
        addElement("password", false)
        addElement("password_confirmation", false)
    }

    override fun serialize(encoder: Encoder, value: ResetBody) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.token)
        output.encodeStringElement(descriptor, 1, value.email)
        output.encodeStringElement(descriptor, 2, value.password)
        // Elements are written in index order. The confirmation is sent as given; it is not
        // compared against password here.
        output.encodeStringElement(descriptor, 3, value.password_confirmation)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): ResetBody {
        var bitField0 = 0
        var token: String? = null
        var email: String? = null
        var password: String? = null
        var passwordConfirmation: String? = null
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)

        while (shouldDecode) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                // Bits 0x1, 0x2, 0x4 and 0x8 correspond to indices 0 to 3. A repeated key
                // overwrites the value and leaves its bit set.
                0 -> token = input.decodeStringElement(descriptor, 0)
                    .also { bitField0 = bitField0 or 0x00000001 }
                1 -> email = input.decodeStringElement(descriptor, 1)
                    .also { bitField0 = bitField0 or 0x00000002 }
                2 -> password = input.decodeStringElement(descriptor, 2)
                    .also { bitField0 = bitField0 or 0x00000004 }
                3 -> passwordConfirmation = input.decodeStringElement(descriptor, 3)
                    .also { bitField0 = bitField0 or 0x00000008 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 0xF is all four bits. With email absent the mask is 0x1 | 0x4 | 0x8 = 13; 0xF and 13 is
        // 13, not 15, so decoding fails naming email.
        if (0xF != (0xF and bitField0)) {
            throwMissingFieldException(bitField0, 0xF, descriptor)
        }
        return ResetBody(
            token = requireNotNull(token) as String,
            email = requireNotNull(email) as String,
            password = requireNotNull(password) as String,
            password_confirmation = requireNotNull(passwordConfirmation) as String
        )
    }
}
