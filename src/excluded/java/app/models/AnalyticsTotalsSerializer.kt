/*
 * Converts AnalyticsTotals to and from a keyed format with nine numeric fields, written in the
 * same shape the serialization plugin generates. The descriptor fixes each key name and its index,
 * and childSerializers gives the type at each index. serialize writes fields in index order
 * between beginStructure and endStructure and skips zeros unless the format asks for defaults.
 * deserialize reads keys in whatever order they arrive until the decoder signals the end, then
 * fills every missing field with zero. The only shared state is the single descriptor, which both
 * directions use.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Element indices 0 to 8 must match across the descriptor, childSerializers, serialize and
 * deserialize.
 */
object AnalyticsTotalsSerializer : GeneratedSerializer<AnalyticsTotals> {
    /**
     * The final argument, 9, is the element count and must equal the number of addElement calls
     * below, or the indices used in serialize and deserialize will not line up.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsTotals", this, 9) {
        // All nine elements are optional, so any subset of keys, even none, decodes without error.
        init {
            // Each name is the key written to and read from the wire, and its call order sets its
            // index, so inserting a line here shifts every later index.
            addElement("total_conversations", true)
            addElement("total_messages", true)
            addElement("new_visitors", true)
            addElement("avg_first_response_seconds", true)
            addElement("avg_resolution_seconds", true)
            addElement("csat_average", true)
            addElement("ai_handled_count", true)
            addElement("ai_escalated_count", true)
            addElement("resolution_rate", true)
        }
    }

    /**
     * Order mirrors addElement: Long for counts and second durations, Double only for csat_average
     * (5) and resolution_rate (8).
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Long.serializer(),
        Double.serializer(),
        Long.serializer(),
        Long.serializer(),
        Double.serializer(),
    )

    /**
     * All nine properties are read into locals first, and then each element is written at its
     * fixed index.
     */
    override fun serialize(encoder: Encoder, value: AnalyticsTotals) {
        val serialDesc = descriptor
        // Every element write goes through this composite encoder, and the structure stays open
        // until endStructure at the end of this method.
        val composite = encoder.beginStructure(serialDesc)
        val totalConversations = value.totalConversations
        val totalMessages = value.totalMessages
        val newVisitors = value.newVisitors
        val avgFirstResponseSeconds = value.avgFirstResponseSeconds
        val avgResolutionSeconds = value.avgResolutionSeconds
        val csatAverage = value.csatAverage
        val aiHandledCount = value.aiHandledCount
        val aiEscalatedCount = value.aiEscalatedCount
        val resolutionRate = value.resolutionRate
        // Zero values are omitted unless the format encodes defaults, so an all-zero totals object
        // may serialize as {}.
        if (composite.shouldEncodeElementDefault(serialDesc, 0) || totalConversations != 0L) composite.encodeLongElement(serialDesc, 0, totalConversations)
        if (composite.shouldEncodeElementDefault(serialDesc, 1) || totalMessages != 0L) composite.encodeLongElement(serialDesc, 1, totalMessages)
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || newVisitors != 0L) composite.encodeLongElement(serialDesc, 2, newVisitors)
        if (composite.shouldEncodeElementDefault(serialDesc, 3) || avgFirstResponseSeconds != 0L) composite.encodeLongElement(serialDesc, 3, avgFirstResponseSeconds)
        if (composite.shouldEncodeElementDefault(serialDesc, 4) || avgResolutionSeconds != 0L) composite.encodeLongElement(serialDesc, 4, avgResolutionSeconds)
        // compareTo makes -0.0 and NaN count as non-default, so they are written rather than
        // dropped.
        if (composite.shouldEncodeElementDefault(serialDesc, 5) || csatAverage.compareTo(0.0) != 0) composite.encodeDoubleElement(serialDesc, 5, csatAverage)
        if (composite.shouldEncodeElementDefault(serialDesc, 6) || aiHandledCount != 0L) composite.encodeLongElement(serialDesc, 6, aiHandledCount)
        if (composite.shouldEncodeElementDefault(serialDesc, 7) || aiEscalatedCount != 0L) composite.encodeLongElement(serialDesc, 7, aiEscalatedCount)
        if (composite.shouldEncodeElementDefault(serialDesc, 8) || resolutionRate.compareTo(0.0) != 0) composite.encodeDoubleElement(serialDesc, 8, resolutionRate)
        composite.endStructure(serialDesc)
    }

    /**
     * The input may hold any subset of the nine keys in any order, and the decoder maps each key
     * to its index through the descriptor.
     */
    override fun deserialize(decoder: Decoder): AnalyticsTotals {
        val serialDesc = descriptor

        // Null marks a key not yet seen; a repeated key simply overwrites the earlier value.
        var totalConversations: Long? = null
        var totalMessages: Long? = null
        var newVisitors: Long? = null
        var avgFirstResponseSeconds: Long? = null
        var avgResolutionSeconds: Long? = null
        var csatAverage: Double? = null
        var aiHandledCount: Long? = null
        var aiEscalatedCount: Long? = null
        var resolutionRate: Double? = null
        // The same composite decoder must be used for every element read and then for the closing
        // endStructure after the loop.
        val inputChar = decoder.beginStructure(serialDesc)
        // Each pass consumes one key and its value, and only the end signal exits the loop.
        loop@ while (true) {
            // DECODE_DONE (-1) ends the loop; indices past 8 raise UnknownFieldException.
            val index = inputChar.decodeElementIndex(serialDesc)
            when (index) {
                -1 -> break@loop
                // A value that does not fit a Long at this index is rejected by the decoder
                // itself, so nothing past this call checks ranges.
                0 -> totalConversations = inputChar.decodeLongElement(serialDesc, 0)
                1 -> totalMessages = inputChar.decodeLongElement(serialDesc, 1)
                2 -> newVisitors = inputChar.decodeLongElement(serialDesc, 2)
                3 -> avgFirstResponseSeconds = inputChar.decodeLongElement(serialDesc, 3)
                4 -> avgResolutionSeconds = inputChar.decodeLongElement(serialDesc, 4)
                // Indices 5 and 8 are read as Double, matching childSerializers, and all other
                // indices are read as Long.
                5 -> csatAverage = inputChar.decodeDoubleElement(serialDesc, 5)
                6 -> aiHandledCount = inputChar.decodeLongElement(serialDesc, 6)
                7 -> aiEscalatedCount = inputChar.decodeLongElement(serialDesc, 7)
                8 -> resolutionRate = inputChar.decodeDoubleElement(serialDesc, 8)
                else -> throw UnknownFieldException(index)
            }
        }
        // This runs only after the loop ends normally. An unknown index throws before it, leaving
        // the structure unclosed.
        inputChar.endStructure(serialDesc)
        // {"total_conversations":12,"csat_average":4.5} yields 12 conversations, a 4.5 csat and
        // zero for the other seven fields. Every value is given, so the mask marks all nine.
        return AnalyticsTotals(
            0x1FF,
            totalConversations ?: 0L,
            totalMessages ?: 0L,
            newVisitors ?: 0L,
            avgFirstResponseSeconds ?: 0L,
            avgResolutionSeconds ?: 0L,
            csatAverage ?: 0.0,
            aiHandledCount ?: 0L,
            aiEscalatedCount ?: 0L,
            resolutionRate ?: 0.0,
        )
    }
}
