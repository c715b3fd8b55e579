/*
 * Hand-written serializer for AnalyticsUsageCurrent that maps its three Long counters to the keys
 * ai_responses, conversations and messages. The descriptor fixes element indices 0 to 2, and both
 * serialize and deserialize address elements only by those indices, so reordering the element
 * calls changes which key carries which counter. Encoding leaves out zero counters, and decoding
 * starts every counter at zero, so an omitted key comes back as 0.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object AnalyticsUsageCurrentSerializer : GeneratedSerializer<AnalyticsUsageCurrent> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.AnalyticsUsageCurrent") {
            // Marked optional because deserialize supplies 0 for any counter whose key is absent.
            element("ai_responses", Long.serializer().descriptor, isOptional = true)
            element("conversations", Long.serializer().descriptor, isOptional = true)
            element("messages", Long.serializer().descriptor, isOptional = true)
        }

    /**
     * The order must match the descriptor's element indices 0, 1 and 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Long.serializer(), Long.serializer(), Long.serializer())

    override fun serialize(encoder: Encoder, value: AnalyticsUsageCurrent) {
        val output = encoder.beginStructure(descriptor)

        // Zero counters are skipped unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.aiResponses != 0L)
            output.encodeLongElement(descriptor, 0, value.aiResponses)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.conversations != 0L)
            output.encodeLongElement(descriptor, 1, value.conversations)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.messages != 0L)
            output.encodeLongElement(descriptor, 2, value.messages)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AnalyticsUsageCurrent {
        val input = decoder.beginStructure(descriptor)
        // Zero is what an absent key decodes to, and it is the same value serialize leaves out;
        // e.g. input {"messages": 5} yields aiResponses 0, conversations 0, messages 5.
        var aiResponses   = 0L
        var conversations = 0L
        var messages      = 0L
        var done          = false

        while (!done) {
            // Loops until the decoder reports DECODE_DONE; a key seen twice overwrites the earlier
            // value, and an index outside 0..2 throws.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> aiResponses   = input.decodeLongElement(descriptor, 0)
                1 -> conversations = input.decodeLongElement(descriptor, 1)
                2 -> messages      = input.decodeLongElement(descriptor, 2)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        input.endStructure(descriptor)
        return AnalyticsUsageCurrent(
            aiResponses   = aiResponses,
            conversations = conversations,
            messages      = messages
        )
    }
}
