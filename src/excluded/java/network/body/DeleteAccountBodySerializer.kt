/*
 * Encodes and decodes DeleteAccountBody as a structure holding a single required string, email, at
 * element index 0. The decode loop asks the decoder for the next element index and stores email
 * when index 0 comes up. It ends on DECODE_DONE and throws on any other index. After endStructure
 * it checks bit 0 of the seen mask and throws a missing-field error if that bit is unset, so
 * email!! is only reached once email was decoded.
 */
package network.body

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DeleteAccountBodySerializer : GeneratedSerializer<DeleteAccountBody> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AuthApi.DeleteAccountBody", DeleteAccountBodySerializer, 1).apply {
        addElement("email", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: DeleteAccountBody) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.email)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DeleteAccountBody {
        val composite = decoder.beginStructure(descriptor)
        var email: String? = null
        var going = true
        // Bit mask of decoded elements, where bit 0 stands for email; assigning 1 rather than
        // OR-ing gives the same result with only one element.
        var index = 0

        while (going) {
            val decodeIndex = composite.decodeElementIndex(descriptor)

            if (decodeIndex != CompositeDecoder.DECODE_DONE) {
                when (decodeIndex) {
                    0 -> { email = composite.decodeStringElement(descriptor, 0); index = 1 }
                    else -> throw SerializationException("An unknown field for index $decodeIndex")
                }
            } else {
                going = false
            }
        }
        // The structure is closed before validation, so a missing email is reported only after the
        // decoder has consumed the whole structure.
        composite.endStructure(descriptor)
        // "email" is required
        if ((index and 1) != 1) {
            throwMissingFieldException(index, 1, descriptor)
        }
        return DeleteAccountBody(email!!)
    }
}
