/*
 * Converts AiComposingStartEvent to and from a structured format with three required string
 * fields: type, conversation_id and ai_request_id. Both directions address fields by the index the
 * descriptor assigns. So the order of the addElement calls, the childSerializers slots and the
 * when branches must stay aligned. Decoding accepts fields in any order and records each one it
 * sees in a bit mask, which goes to the class constructor with the raw values.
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

@OptIn(InternalSerializationApi::class)
object AiComposingStartEventSerializer : GeneratedSerializer<AiComposingStartEvent> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.dalrenia.android.models.AiComposingStartEvent",
        generatedSerializer = AiComposingStartEventSerializer,
        elementsCount = 3
    ).apply {
        addElement("type", isOptional = false)
        addElement("conversation_id", isOptional = false)
        addElement("ai_request_id", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): AiComposingStartEvent {
        // Element n sets bit 1 shl n: type sets 1, conversation_id sets 2 and ai_request_id sets
        // 4, so complete input gives 7 and a missing field leaves its bit clear.
        var seenMask = 0
        var type: String? = null
        var conversationId: String? = null
        var aiRequestId: String? = null

        val input = decoder.beginStructure(descriptor)
        var finished = false

        while (!finished) {
            // Indices arrive in input order, and a field that appears twice keeps the later value;
            // an index outside 0..2 raises UnknownFieldException.
            when (val idx = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> finished = true
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    conversationId = input.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    aiRequestId = input.decodeStringElement(descriptor, 2)
                    seenMask = seenMask or 4
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        // The structure is closed only after DECODE_DONE, so the decoder finishes consuming the
        // object before the event is built.
        input.endStructure(descriptor)

        // The mask tells the constructor which fields were present, so it can reject missing required ones.
        return AiComposingStartEvent(
            seenMask,
            type,
            conversationId,
            aiRequestId
        )
    }

    /**
     * All three fields are written unconditionally in index order, because none is optional or
     * nullable.
     */
    override fun serialize(encoder: Encoder, value: AiComposingStartEvent) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeStringElement(descriptor, 1, value.conversationId)
        output.encodeStringElement(descriptor, 2, value.aiRequestId)
        output.endStructure(descriptor)
    }
}
