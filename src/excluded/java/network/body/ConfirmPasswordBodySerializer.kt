/*
 * Converts ConfirmPasswordBody to and from a structure with one required string element,
 * "password". Serializing always writes it. Deserializing loops over the decoder's element
 * indices, records in a bit mask that index 0 was read, and fails after endStructure if it was
 * not.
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
object ConfirmPasswordBodySerializer : GeneratedSerializer<ConfirmPasswordBody> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AuthApi.ConfirmPasswordBody", this, 1).apply {
        // The false flag marks password required, so its absence is reported by the mask check
        // rather than filled with a default.
        addElement("password", false)
    }

    override fun serialize(encoder: Encoder, value: ConfirmPasswordBody) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.password)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): ConfirmPasswordBody {
        var bitField0 = 0
        var password: String? = null
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)

        while (shouldDecode) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                // Setting bit 0x1 here is what the check after the loop reads. A repeated key sets
                // the bit again and keeps the last value.
                0 -> password = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 0x00000001 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Mask 1 covers the single element. Input with no password key leaves bitField0 at 0, 1
        // and 0 is 0, and the call fails naming the missing field.
        if (1 != (1 and bitField0)) {
            throwMissingFieldException(bitField0, 1, descriptor)
        }
        return ConfirmPasswordBody(
            password = password ?: ""
        )
    }
}
