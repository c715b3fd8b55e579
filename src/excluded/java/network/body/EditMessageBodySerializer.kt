/*
 * Converts EditMessageBody to and from a structure with one required string element, "content".
 * serialize writes it unconditionally. deserialize collects it from the decoder's element indices,
 * tracks it in a one-bit mask and fails after the structure ends if the key never appeared.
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
object EditMessageBodySerializer : GeneratedSerializer<EditMessageBody> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.InboxApi.EditMessageBody", this, 1).apply {
        // This element is required: if it is absent, deserialize fails instead of producing an
        // empty message.
        addElement("content", false)
    }

    override fun serialize(encoder: Encoder, value: EditMessageBody) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.content)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): EditMessageBody {
        var bitField0 = 0
        var content: String? = null
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)

        while (shouldDecode) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                // Bit 0x1 marks content as read; a duplicate key keeps the later value.
                0 -> content = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 0x00000001 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // For input {} the mask stays 0, so 1 and 0 is 0. That differs from 1 and triggers the
        // missing-field error before the object is built.
        if (1 != (1 and bitField0)) {
            throwMissingFieldException(bitField0, 1, descriptor)
        }
        return EditMessageBody(
            content = requireNotNull(content) as String
        )
    }
}
