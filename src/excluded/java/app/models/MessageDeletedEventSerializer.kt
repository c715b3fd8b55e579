/*
 * Converts MessageDeletedEvent to and from a structured format using three required string
 * elements. serialize always writes all three in index order. deserialize collects them in any
 * order, marks each one it reads in a bit mask, and passes that mask to the constructor.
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

@OptIn(InternalSerializationApi::class)
object MessageDeletedEventSerializer : GeneratedSerializer<MessageDeletedEvent> {

    /**
     * false marks each element required, so none of the three keys may be left out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.MessageDeletedEvent", this, 3)
            .apply {
                addElement("type", false)
                addElement("conversation_id", false)
                addElement("message_id", false)
            }

    override fun serialize(encoder: Encoder, value: MessageDeletedEvent) {
        val output = encoder.beginStructure(descriptor)
        // No shouldEncodeElementDefault check applies, because required fields are written even
        // when empty.
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeStringElement(descriptor, 1, value.conversationId)
        output.encodeStringElement(descriptor, 2, value.messageId)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): MessageDeletedEvent {
        val input = decoder.beginStructure(descriptor)
        // Each field stays null until its element is read, so a missing key reaches the
        // constructor as null with its bit clear.
        var type: String? = null
        var conversationId: String? = null
        var messageId: String? = null
        // one bit per field that was present in the input
        var mask = 0
        var cont = true
        while (cont) {
            // When all three keys are present, mask ends as 1 + 2 + 4 = 7. Any index other than 0
            // to 2 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> { type = input.decodeStringElement(descriptor, 0); mask = mask or (1 shl 0) }
                1 -> { conversationId = input.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1) }
                2 -> { messageId = input.decodeStringElement(descriptor, 2); mask = mask or (1 shl 2) }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return MessageDeletedEvent(
            seen1 = mask,
            type = type,
            conversationId = conversationId,
            messageId = messageId,
        )
    }
}
