/*
 * Converts AiStats to and from a structured format field by field, using six element names that
 * are all marked optional. serialize writes an element only when its value differs from the
 * default or the format asks for defaults. deserialize reads elements in whatever order the
 * decoder reports them and fills unseen ones with defaults. Element indices 0 to 5 must mean the
 * same field in the descriptor, childSerializers, serialize and deserialize.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AiStatsSerializer : GeneratedSerializer<AiStats> {
    /**
     * Element n here is position n everywhere else in this object. Passing true marks every
     * element optional, so a missing key is never an error when decoding.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AiStats", this, 6) {
        init {
            addElement("total_messages", true)
            addElement("ai_messages", true)
            addElement("ai_rate", true)
            addElement("ai_paused", true)
            addElement("avg_confidence", true)
            addElement("ai_quality_avg", true)
        }
    }

    /**
     * Indices 4 and 5 are nullable Double because avgConfidence and aiQualityAvg may hold null,
     * while the first four are plain numbers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Int.serializer(),
        Double.serializer(),
        Int.serializer(),
        Double.serializer().nullable,
        Double.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: AiStats) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        val totalMessages = value.totalMessages
        val aiMessages = value.aiMessages
        val aiRate = value.aiRate
        val aiPaused = value.aiPaused
        val avgConfidence = value.avgConfidence
        val aiQualityAvg = value.aiQualityAvg
        // Each guard skips an element that holds its default (0, 0.0 or null) unless
        // shouldEncodeElementDefault returns true; for example, totalMessages = 0 is omitted and
        // totalMessages = 3 is written.
        if (composite.shouldEncodeElementDefault(serialDesc, 0) || totalMessages != 0) composite.encodeIntElement(serialDesc, 0, totalMessages)
        if (composite.shouldEncodeElementDefault(serialDesc, 1) || aiMessages != 0) composite.encodeIntElement(serialDesc, 1, aiMessages)
        // compareTo orders -0.0 below 0.0 and NaN above every value, so both count as non-default
        // and are written.
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || aiRate.compareTo(0.0) != 0) composite.encodeDoubleElement(serialDesc, 2, aiRate)
        if (composite.shouldEncodeElementDefault(serialDesc, 3) || aiPaused != 0) composite.encodeIntElement(serialDesc, 3, aiPaused)
        if (composite.shouldEncodeElementDefault(serialDesc, 4) || avgConfidence != null) composite.encodeNullableSerializableElement(serialDesc, 4, Double.serializer(), avgConfidence)
        if (composite.shouldEncodeElementDefault(serialDesc, 5) || aiQualityAvg != null) composite.encodeNullableSerializableElement(serialDesc, 5, Double.serializer(), aiQualityAvg)
        composite.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): AiStats {
        val serialDesc = descriptor

        var totalMessages: Int? = null
        var aiMessages: Int? = null
        var aiRate: Double? = null
        var aiPaused: Int? = null
        var avgConfidence: Double? = null
        var aiQualityAvg: Double? = null
        val inputChar = decoder.beginStructure(serialDesc)
        loop@ while (true) {
            // A repeated key overwrites the earlier value, and any index outside 0 to 5 throws
            // UnknownFieldException.
            val index = inputChar.decodeElementIndex(serialDesc)
            when (index) {
                -1 -> break@loop
                0 -> totalMessages = inputChar.decodeIntElement(serialDesc, 0)
                1 -> aiMessages = inputChar.decodeIntElement(serialDesc, 1)
                2 -> aiRate = inputChar.decodeDoubleElement(serialDesc, 2)
                3 -> aiPaused = inputChar.decodeIntElement(serialDesc, 3)
                4 -> avgConfidence = inputChar.decodeNullableSerializableElement(serialDesc, 4, Double.serializer(), avgConfidence)
                5 -> aiQualityAvg = inputChar.decodeNullableSerializableElement(serialDesc, 5, Double.serializer(), aiQualityAvg)
                else -> throw UnknownFieldException(index)
            }
        }
        inputChar.endStructure(serialDesc)
        // Absent elements fall back to the same defaults that serialize leaves out, so an empty
        // object decodes to AiStats(0, 0, 0.0, 0, null, null).
        return AiStats(
            totalMessages ?: 0,
            aiMessages ?: 0,
            aiRate ?: 0.0,
            aiPaused ?: 0,
            avgConfidence,
            aiQualityAvg,
        )
    }
}
