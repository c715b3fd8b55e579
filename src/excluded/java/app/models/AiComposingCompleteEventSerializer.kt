/*
 * Converts AiComposingCompleteEvent to and from any kotlinx.serialization format, addressing its
 * six elements by fixed indices 0 to 5. The descriptor fixes the wire names, their order and which
 * ones are optional, and serialize and deserialize must use the same indices. On encode, the three
 * optional elements are skipped when they hold their default, unless the format asks for defaults.
 * On decode they fall back to those defaults. The three string ids must be present, or decoding
 * throws. The opt-in is needed because the serializer base class and descriptor type are internal
 * API.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.models

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

object AiComposingCompleteEventSerializer : kotlinx.serialization.internal.GeneratedSerializer<AiComposingCompleteEvent> {
    /**
     * Element order here defines the indices used everywhere below, so adding or reordering
     * addElement calls must be matched in childSerializers, serialize and deserialize; the second
     * argument marks the element optional.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AiComposingCompleteEvent", this, 6).apply {
            addElement("type", false)
            addElement("conversation_id", false)
            addElement("ai_request_id", false)
            addElement("message_id", true)
            addElement("confidence", true)
            addElement("was_cancelled", true)
        }

    /**
     * Must list one serializer per descriptor index in the same order; only message_id is
     * nullable, so an explicit null for confidence or was_cancelled is rejected by the format.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            Double.serializer(),
            Boolean.serializer(),
        )

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: AiComposingCompleteEvent) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.type)
        composite.encodeStringElement(descriptor, 1, value.conversationId)
        composite.encodeStringElement(descriptor, 2, value.aiRequestId)
        // A null messageId is omitted unless the format asks for defaults; for example, with
        // encodeDefaults off, a null id produces no message_id key at all.
        if (value.messageId != null || composite.shouldEncodeElementDefault(descriptor, 3)) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.messageId)
        }
        // Double.compare treats -0.0 and NaN as different from 0.0, so those values are written
        // even when defaults are not encoded.
        if (java.lang.Double.compare(value.confidence, 0.0) != 0 || composite.shouldEncodeElementDefault(descriptor, 4)) {
            composite.encodeDoubleElement(descriptor, 4, value.confidence)
        }
        if (value.wasCancelled != false || composite.shouldEncodeElementDefault(descriptor, 5)) {
            composite.encodeBooleanElement(descriptor, 5, value.wasCancelled)
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): AiComposingCompleteEvent {
        val composite = decoder.beginStructure(descriptor)
        var index: Int
        // Bit mask of the elements read so far
        var seen = 0
        var type: String? = null
        var conversationId: String? = null
        var aiRequestId: String? = null
        var messageId: String? = null
        // Nullable locals let an absent element be told apart from a decoded one, so defaults can
        // be applied after the loop.
        var confidence: Double? = null
        var wasCancelled: Boolean? = null
        var done = false
        while (!done) {
            // Elements may arrive in any order; if a key repeats, the later value overwrites the
            // earlier one. Any index outside 0 to 5 other than DECODE_DONE raises
            // UnknownFieldException.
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
                    aiRequestId = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    // The previously decoded value is passed back in, so a repeated message_id is
                    // decoded with the earlier one as its old value.
                    messageId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), messageId)
                    seen = seen or 8
                }
                4 -> {
                    confidence = composite.decodeDoubleElement(descriptor, 4)
                    // Bits 0x10 and 0x20 are recorded but never checked, because only the low
                    // three bits are required.
                    seen = seen or 0x10
                }
                5 -> {
                    wasCancelled = composite.decodeBooleanElement(descriptor, 5)
                    seen = seen or 0x20
                }
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> done = true
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // type, conversation_id and ai_request_id are required
        if ((seen and 7) != 7) {
            // The seen mask and the required mask 7 let the exception name what is missing; for
            // example, seen = 5 means bits 1 and 4 are set, so conversation_id is reported.
            kotlinx.serialization.internal.throwMissingFieldException(seen, 7, descriptor)
        }
        // The three !! cannot throw here, because the mask check proved each of those locals was
        // assigned a non-null string. Optional values left null become 0.0 and false.
        return AiComposingCompleteEvent(
            type = type!!,
            conversationId = conversationId!!,
            aiRequestId = aiRequestId!!,
            messageId = messageId,
            confidence = confidence ?: 0.0,
            wasCancelled = wasCancelled ?: false,
        )
    }
}
