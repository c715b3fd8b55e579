/*
 * Reads and writes NoteBody as a structure with one required string element, "content", at index
 * 0. Encoding writes the value directly. Decoding walks the indices the decoder returns, sets bit
 * 0x1 when content is read, and after endStructure refuses input where that bit is unset.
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
object NoteBodySerializer : GeneratedSerializer<NoteBody> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.InboxApi.NoteBody", this, 1).apply {
        // This element is non-optional; its absence is caught by the mask check in deserialize.
        addElement("content", false)
    }

    override fun serialize(encoder: Encoder, value: NoteBody) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.content)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): NoteBody {
        var bitField0 = 0
        var content: String? = null
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)

        while (shouldDecode) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                // Any index other than 0 or DECODE_DONE falls to the else branch and throws
                // UnknownFieldException.
                0 -> content = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 0x00000001 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: a body with no content key ends with bitField0 = 0, so this check fails before
        // NoteBody is constructed.
        if (1 != (1 and bitField0)) {
            throwMissingFieldException(bitField0, 1, descriptor)
        }
        return NoteBody(
            content = requireNotNull(content) as String
        )
    }
}
