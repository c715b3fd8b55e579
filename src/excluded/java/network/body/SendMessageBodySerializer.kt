/*
 * Converts SendMessageBody to and from a three-element structure: a required content string, an
 * optional nullable is_internal and an optional nullable attachments list of raw JSON elements.
 * serialize always writes content but leaves out an optional element whose value is null unless
 * the format asks for defaults. deserialize accepts elements in any order and ORs a bit per
 * element into a seen mask. After endStructure it demands only the content bit, and absent
 * optional elements stay null in the constructed object.
 */
package network.body

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SendMessageBodySerializer : GeneratedSerializer<SendMessageBody> {
    override val descriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.InboxApi.SendMessageBody", SendMessageBodySerializer, 3).apply {
        addElement("content", false)
        addElement("is_internal", true)
        addElement("attachments", true)
    }

    /**
     * Order must match the element indices in the descriptor: 0 content, 1 is_internal, 2
     * attachments.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer().nullable,
        ListSerializer(JsonElement.serializer()).nullable
    )

    override fun serialize(encoder: Encoder, value: SendMessageBody) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.content)
        // Optional elements are written only when set or when defaults are encoded
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.isInternal != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.isInternal)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.attachments != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, ListSerializer(JsonElement.serializer()), value.attachments)
        }

        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SendMessageBody {
        val composite = decoder.beginStructure(descriptor)
        var content: String? = null
        var isInternal: Boolean? = null
        var attachments: List<JsonElement>? = null
        var going = true
        // Bits 1, 2 and 4 mark content, is_internal and attachments; input with only content and
        // attachments gives 1 or 4 = 5, and 5 and 1 = 1 passes the required check.
        var index = 0

        while (going) {
            when (val decodeIndex = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> going = false
                0 -> { content = composite.decodeStringElement(descriptor, 0); index = index or 1 }
                // The current value is passed as the previous one, which the decoder may use if
                // the key appears again.
                1 -> { isInternal = composite.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), isInternal); index = index or 2 }
                2 -> { attachments = composite.decodeNullableSerializableElement(descriptor, 2, ListSerializer(JsonElement.serializer()), attachments); index = index or 4 }
                else -> throw SerializationException("An unknown field for index $decodeIndex")
            }
        }
        composite.endStructure(descriptor)
        // "content" is required
        if ((index and 1) != 1) {
            throwMissingFieldException(index, 1, descriptor)
        }
        return SendMessageBody(content!!, isInternal, attachments)
    }
}
