/*
 * Reads and writes AnalyticsCategories as a structure of three optional Long counters: question,
 * feedback and issue. The descriptor fixes their names and indices 0 to 2, and childSerializers
 * repeats the Long serializer in that order. Both deserialize and serialize rely on those indices.
 * Decoding accepts any subset in any order, records which counters arrived in a bitmask and passes
 * it with the values to the model constructor. Encoding omits each zero counter unless the encoder
 * asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
// The plugin's descriptor class and primitive serializers are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AnalyticsCategoriesSerializer : GeneratedSerializer<AnalyticsCategories> {
    /**
     * Every element is marked optional, so an empty object decodes without error and yields seen =
     * 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsCategories", this, 3).apply {
        addElement("question", true)
        addElement("feedback", true)
        addElement("issue", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        LongSerializer,
        LongSerializer,
    )
    override fun deserialize(decoder: Decoder): AnalyticsCategories {
        val dec = decoder.beginStructure(descriptor)
        // seen marks decoded elements; the model constructor applies defaults for the rest
        var question: Long; var feedback: Long; var issue: Long; var seen = 0
        question = 0L; feedback = 0L; issue = 0L
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // Bits are 1, 2 and 4 for question, feedback and issue, so input with only
                // feedback and issue gives seen = 6.
                0 -> { question = dec.decodeLongElement(descriptor, 0); seen = seen or 1 }
                1 -> { feedback = dec.decodeLongElement(descriptor, 1); seen = seen or (1 shl 1) }
                2 -> { issue = dec.decodeLongElement(descriptor, 2); seen = seen or (1 shl 2) }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // The mask comes first, followed by the values in descriptor index order.
        return AnalyticsCategories(seen, question, feedback, issue)
    }
    override fun serialize(encoder: Encoder, value: AnalyticsCategories) {
        val enc = encoder.beginStructure(descriptor)
        // The serial names map to the properties questionCount, feedbackCount and issueCount. A
        // zero is skipped, so counts 5, 0, 0 encode as just question = 5 when defaults are not
        // requested.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.questionCount != 0L) enc.encodeLongElement(descriptor, 0, value.questionCount)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.feedbackCount != 0L) enc.encodeLongElement(descriptor, 1, value.feedbackCount)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.issueCount != 0L) enc.encodeLongElement(descriptor, 2, value.issueCount)
        enc.endStructure(descriptor)
    }
}
