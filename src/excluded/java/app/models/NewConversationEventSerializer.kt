/*
 * Converts NewConversationEvent, which pairs a type string with a nested conversation object whose
 * own fields are handled by NewConversationEventConversationSerializer. serialize writes type and
 * then hands the conversation element to that nested serializer. deserialize accepts the two
 * elements in either order and tracks them in a two-bit mask. It fails unless both arrived.
 * Changing the nested serializer changes the shape of the conversation element in both directions.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object NewConversationEventSerializer : GeneratedSerializer<NewConversationEvent> {
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.dalrenia.android.models.NewConversationEvent", this, 2).apply {
                addElement("type", false)
                addElement("conversation", false)
        }

    /**
     * Index 1 uses the nested serializer, so this structure's element types include the
     * conversation's shape.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), NewConversationEventConversationSerializer)

    override fun serialize(encoder: Encoder, value: NewConversationEvent) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeSerializableElement(descriptor, 1, NewConversationEventConversationSerializer, value.conversation)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): NewConversationEvent {
        val input = decoder.beginStructure(descriptor)
        var flags = 0
        var type: String? = null
        var conversation: NewConversationEventConversation? = null
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    flags = flags or 0x1
                }
                1 -> {
                    // The earlier conversation is passed so a decoder that merges repeated keys
                    // can reuse it; on the first occurrence it is null.
                    conversation = input.decodeSerializableElement(descriptor, 1, NewConversationEventConversationSerializer, conversation)
                    flags = flags or 0x2
                }
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Both fields are required.
        if ((flags and 0x3) != 0x3) throwMissingFieldException(flags, 0x3, descriptor)
        return NewConversationEvent(type!!, conversation!!)
    }
}
