/*
 * Converts PresignBody to and from a three-element structure: filename and content_type as strings
 * and size as an int, all required. serialize writes them in index order 0, 1, 2. deserialize
 * accepts them in any order, sets one mask bit per element (0x1, 0x2, 0x4) and fails unless all
 * three bits are present.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PresignBodySerializer : GeneratedSerializer<PresignBody> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.InboxApi.PresignBody", this, 3).apply {
        addElement("filename", false)
        addElement("content_type", false)
        // The wire name content_type maps to the contentType property. The indices here must match
        // those used in serialize and deserialize.
        addElement("size", false)
    }

    override fun serialize(encoder: Encoder, value: PresignBody) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.filename)
        output.encodeStringElement(descriptor, 1, value.contentType)
        output.encodeIntElement(descriptor, 2, value.size)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            IntSerializer
        )
    }

    override fun deserialize(decoder: Decoder): PresignBody {
        var bitField0 = 0
        var filename: String? = null
        var contentType: String? = null
        // size starts at 0 only because an Int local needs a value. The mask check rejects input
        // where size was never read.
        var size = 0
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)

        while (shouldDecode) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> filename = input.decodeStringElement(descriptor, 0).also { bitField0 = bitField0 or 0x00000001 }
                1 -> contentType = input.decodeStringElement(descriptor, 1).also { bitField0 = bitField0 or 0x00000002 }
                2 -> size = input.decodeIntElement(descriptor, 2).also { bitField0 = bitField0 or 0x00000004 }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Mask 7 is 0x1 | 0x2 | 0x4. If size is missing, bitField0 is 3, 7 and 3 is 3, which is
        // not 7, so the call fails naming the absent element.
        if (7 != (7 and bitField0)) {
            throwMissingFieldException(bitField0, 7, descriptor)
        }
        return PresignBody(
            filename = requireNotNull(filename) as String,
            contentType = requireNotNull(contentType) as String,
            size = size
        )
    }
}
