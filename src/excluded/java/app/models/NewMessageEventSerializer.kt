/*
 * Converts NewMessageEvent to and from any kotlinx.serialization format as a structure of three
 * required elements. The nested message is encoded and decoded by WsMessageEventMessageSerializer.
 * Each element is always written, with no default-skipping. Decoding accepts the elements in any
 * order and fails if any of them is absent or unknown.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.models

import kotlinx.serialization.builtins.serializer

object NewMessageEventSerializer : kotlinx.serialization.internal.GeneratedSerializer<NewMessageEvent> {
    /**
     * Indices 0 to 2 from these addElement calls are the ones serialize and deserialize use, so
     * the order must stay in step with childSerializers.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.dalrenia.android.models.NewMessageEvent", this, 3).apply {
            addElement("type", false)
            addElement("conversation_id", false)
            addElement("message", false)
        }

    /**
     * Must list one serializer per descriptor index in the same order; the third entry must match
     * the one used for element 2 below.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), WsMessageEventMessageSerializer)

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: NewMessageEvent) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.type)
        composite.encodeStringElement(descriptor, 1, value.conversationId)
        composite.encodeSerializableElement(descriptor, 2, WsMessageEventMessageSerializer, value.message)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): NewMessageEvent {
        val composite = decoder.beginStructure(descriptor)
        var index: Int
        // Bit mask of the elements read so far
        var seen = 0
        var type: String? = null
        var conversationId: String? = null
        // Starts null so that a missing message shows up through the mask, not through a default.
        var message: WsMessageEventMessage? = null
        var done = false
        while (!done) {
            // If a key repeats, the later value replaces the earlier one. An index other than 0 to
            // 2 or DECODE_DONE throws UnknownFieldException.
            index = composite.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    type = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    conversationId = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The earlier decoded message is passed as the old value for a repeated
                    // element.
                    message = composite.decodeSerializableElement(descriptor, 2, WsMessageEventMessageSerializer, message)
                    seen = seen or 4
                }
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> done = true
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // All three elements are required
        if ((seen and 7) != 7) {
            // For example, seen = 3 means type and conversation_id were read, so the exception
            // reports message as missing.
            kotlinx.serialization.internal.throwMissingFieldException(seen, 7, descriptor)
        }
        // The !! operators cannot throw after the mask check, because bits 1, 2 and 4 are set only
        // after the matching locals are assigned.
        return NewMessageEvent(
            type = type!!,
            conversationId = conversationId!!,
            message = message!!,
        )
    }
}
