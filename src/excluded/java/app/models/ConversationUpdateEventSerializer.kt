/*
 * Encodes and decodes ConversationUpdateEvent element by element with kotlinx.serialization's
 * composite encoder and decoder. The descriptor, childSerializers, serialize and deserialize share
 * one index order. type and conversation_id come first as required strings, followed by trigger,
 * updated_at and handlers as optional nullable values.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ConversationUpdateEventSerializer : GeneratedSerializer<ConversationUpdateEvent> {
    /**
     * The count 5 must equal the number of addElement calls. false marks type and conversation_id
     * as required, and true marks the other three optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ConversationUpdateEvent", this, 5).apply {
        addElement("type", false)
        addElement("conversation_id", false)
        addElement("trigger", true)
        addElement("updated_at", true)
        addElement("handlers", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, StringSerializer, StringSerializer.nullable, StringSerializer.nullable, ConversationUpdateEvent.childSerializers[4].value.nullable
    )
    override fun serialize(encoder: Encoder, value: ConversationUpdateEvent) {
        val composite = encoder.beginStructure(descriptor)
        // The two required strings are always written through encodeStringElement, before any
        // optional element.
        composite.encodeStringElement(descriptor, 0, value.type)
        composite.encodeStringElement(descriptor, 1, value.conversationId)
        // Optional elements are written only when non-null or when the format asks to encode
        // defaults. Otherwise the key is omitted.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.trigger != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.trigger)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.updatedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.updatedAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.handlers != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, ConversationUpdateEvent.childSerializers[4].value, value.handlers)
        }
        composite.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): ConversationUpdateEvent {
        val composite = decoder.beginStructure(descriptor)
        // Records which elements arrived: bit 0 is type, bit 1 is conversation_id, and so on up to
        // bit 4 for handlers. Example: with type, conversation_id and handlers present, seen = 1 +
        // 2 + 16 = 19.
        var seen = 0
        var f1: String? = null
        var f2: String? = null
        var f3: String? = null
        var f4: String? = null
        var f5: List<@Serializable(with = JsonPassthroughSerializer::class) Any>? = null
        var keepGoing = true
        while (keepGoing) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keepGoing = false
                // Required strings decode directly, without a previous value. The locals stay
                // nullable, so an absent key leaves null with its bit clear.
                0 -> { f1 = composite.decodeStringElement(descriptor, 0); seen = seen or (1 shl 0) }
                1 -> { f2 = composite.decodeStringElement(descriptor, 1); seen = seen or (1 shl 1) }
                2 -> { f3 = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, f3); seen = seen or (1 shl 2) }
                3 -> { f4 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, f4); seen = seen or (1 shl 3) }
                // handlers uses the lazily held serializer at
                // ConversationUpdateEvent.childSerializers[4], the same one that
                // childSerializers() wraps as nullable.
                4 -> { f5 = composite.decodeNullableSerializableElement(descriptor, 4, ConversationUpdateEvent.childSerializers[4].value, f5); seen = seen or (1 shl 4) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // The mask travels with the values so the constructor can see whether the required keys,
        // bits 0 and 1, were present.
        return ConversationUpdateEvent(seen, f1, f2, f3, f4, f5)
    }
}
