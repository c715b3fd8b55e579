/*
 * Converts an AiComposingResetEvent to and from a structure of three string elements for
 * kotlinx.serialization. The descriptor fixes each element's name and index, from 0 to 2, and both
 * serialize and deserialize address elements by those indices. Decoding takes elements in whatever
 * order the decoder yields them, then passes the collected values and a record of which ones
 * arrived to the event's constructor.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor


/**
 * All three elements are marked non-optional, so every one is expected in the input.
 */
@OptIn(InternalSerializationApi::class)
object AiComposingResetEventSerializer : GeneratedSerializer<AiComposingResetEvent> {
    /**
     * The count of 3 must equal the number of addElement calls, and each call's position becomes
     * its index, so "type" is 0 and "ai_request_id" is 2.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AiComposingResetEvent", this, 3).apply {
        addElement("type", false)
        addElement("conversation_id", false)
        addElement("ai_request_id", false)
    }
    /**
     * Gives one String serializer per element, in the descriptor's index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer()
    )
    override fun serialize(encoder: Encoder, value: AiComposingResetEvent) {
        // Every element is written in index order between beginStructure and endStructure, and
        // none is skipped.
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.type)
        composite.encodeStringElement(descriptor, 1, value.conversationId)
        composite.encodeStringElement(descriptor, 2, value.aiRequestId)
        composite.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): AiComposingResetEvent {
        val composite = decoder.beginStructure(descriptor)
        // Bit i is set once element i is read. With all three present the mask is 0b111 = 7, and
        // it goes to the constructor first.
        var seen = 0
        var f1: String? = null
        var f2: String? = null
        var f3: String? = null
        var keepGoing = true
        while (keepGoing) {
            // Any index outside 0 to 2 throws UnknownFieldException instead of being skipped.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keepGoing = false
                0 -> { f1 = composite.decodeStringElement(descriptor, 0); seen = seen or (1 shl 0) }
                1 -> { f2 = composite.decodeStringElement(descriptor, 1); seen = seen or (1 shl 1) }
                2 -> { f3 = composite.decodeStringElement(descriptor, 2); seen = seen or (1 shl 2) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // A missing element leaves its value null. For example, without ai_request_id the mask is
        // 0b011 = 3 and f3 is null.
        return AiComposingResetEvent(seen, f1, f2, f3)
    }
}
