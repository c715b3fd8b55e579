/*
 * Converts AnalyticsOverview to and from a structured format element by element, using
 * kotlinx.serialization's composite encoder and decoder. The descriptor fixes eleven optional
 * elements by index. childSerializers, serialize and deserialize all address fields by those same
 * indices, so the four must stay aligned in order. Writing skips null fields unless the format
 * asks for defaults. Reading accepts keys in any order, records each one seen in a bitmask, and
 * hands the mask with the values to the AnalyticsOverview constructor.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AnalyticsOverviewSerializer : GeneratedSerializer<AnalyticsOverview> {
    /**
     * The string is the serial name. The count 11 must equal the number of addElement calls, and
     * each element's position becomes its index below. Passing true marks every element optional,
     * so decoding succeeds with any of them missing.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsOverview", this, 11).apply {
        addElement("period", true)
        addElement("totals", true)
        addElement("daily_trends", true)
        addElement("channel_breakdown", true)
        addElement("trend_comparison", true)
        addElement("message_sender_stats", true)
        addElement("device_breakdown", true)
        addElement("top_countries", true)
        addElement("agent_stats", true)
        addElement("category_breakdown", true)
        addElement("usage_summary", true)
    }
    /**
     * Entries are index-aligned with the descriptor. The list-valued elements 2, 3, 6, 7 and 8
     * reuse the lazily held entries of AnalyticsOverview.childSerializers, read through .value.
     * Every entry is wrapped as nullable because each field may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable, AnalyticsTotalsSerializer.nullable, AnalyticsOverview.childSerializers[2].value.nullable, AnalyticsOverview.childSerializers[3].value.nullable, AnalyticsTrendComparisonSerializer.nullable, AnalyticsSenderStatsSerializer.nullable, AnalyticsOverview.childSerializers[6].value.nullable, AnalyticsOverview.childSerializers[7].value.nullable, AnalyticsOverview.childSerializers[8].value.nullable, AnalyticsCategoriesSerializer.nullable, AnalyticsUsageSummarySerializer.nullable
    )
    override fun serialize(encoder: Encoder, value: AnalyticsOverview) {
        // Elements must be written between beginStructure and endStructure on the same composite
        // encoder.
        val composite = encoder.beginStructure(descriptor)
        // A field is written when it is non-null, or when the format's shouldEncodeElementDefault
        // answers true, as a JSON configuration that encodes defaults would. Otherwise a null
        // field is left out entirely. The same test repeats for each of the eleven elements.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.period != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.period)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.totals != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, AnalyticsTotalsSerializer, value.totals)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.dailyTrends != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, AnalyticsOverview.childSerializers[2].value, value.dailyTrends)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.channelBreakdown != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, AnalyticsOverview.childSerializers[3].value, value.channelBreakdown)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.trendComparison != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, AnalyticsTrendComparisonSerializer, value.trendComparison)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.messageSenderStats != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, AnalyticsSenderStatsSerializer, value.messageSenderStats)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.deviceBreakdown != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, AnalyticsOverview.childSerializers[6].value, value.deviceBreakdown)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.topCountries != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, AnalyticsOverview.childSerializers[7].value, value.topCountries)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.agentStats != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, AnalyticsOverview.childSerializers[8].value, value.agentStats)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.categoryBreakdown != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, AnalyticsCategoriesSerializer, value.categoryBreakdown)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.usageSummary != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, AnalyticsUsageSummarySerializer, value.usageSummary)
        }
        composite.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): AnalyticsOverview {
        // Every local starts null, so an element absent from the input is passed on as null with
        // its bit clear in seen.
        val composite = decoder.beginStructure(descriptor)
        // Bit i is set when element i is read, and eleven elements fit in one Int. Example: input
        // holding only period and usage_summary gives seen = 1 or 1024 = 1025.
        var seen = 0
        var f1: String? = null
        var f2: AnalyticsTotals? = null
        var f3: List<@Serializable(with = JsonPassthroughSerializer::class) Any>? = null
        var f4: List<@Serializable(with = JsonPassthroughSerializer::class) Any>? = null
        var f5: AnalyticsTrendComparison? = null
        var f6: AnalyticsSenderStats? = null
        var f7: List<@Serializable(with = JsonPassthroughSerializer::class) Any>? = null
        var f8: List<@Serializable(with = JsonPassthroughSerializer::class) Any>? = null
        var f9: List<@Serializable(with = JsonPassthroughSerializer::class) Any>? = null
        var f10: AnalyticsCategories? = null
        var f11: AnalyticsUsageSummary? = null
        var keepGoing = true
        // decodeElementIndex yields each element's index in input order, so keys may arrive in any
        // order, and DECODE_DONE ends the loop. Any other index outside 0 through 10 raises
        // UnknownFieldException.
        while (keepGoing) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keepGoing = false
                // The local's previous value is passed in. A key repeated in the input runs its
                // branch again, overwriting the field, and the bit is simply set again.
                0 -> { f1 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, f1); seen = seen or (1 shl 0) }
                1 -> { f2 = composite.decodeNullableSerializableElement(descriptor, 1, AnalyticsTotalsSerializer, f2); seen = seen or (1 shl 1) }
                2 -> { f3 = composite.decodeNullableSerializableElement(descriptor, 2, AnalyticsOverview.childSerializers[2].value, f3); seen = seen or (1 shl 2) }
                3 -> { f4 = composite.decodeNullableSerializableElement(descriptor, 3, AnalyticsOverview.childSerializers[3].value, f4); seen = seen or (1 shl 3) }
                4 -> { f5 = composite.decodeNullableSerializableElement(descriptor, 4, AnalyticsTrendComparisonSerializer, f5); seen = seen or (1 shl 4) }
                5 -> { f6 = composite.decodeNullableSerializableElement(descriptor, 5, AnalyticsSenderStatsSerializer, f6); seen = seen or (1 shl 5) }
                6 -> { f7 = composite.decodeNullableSerializableElement(descriptor, 6, AnalyticsOverview.childSerializers[6].value, f7); seen = seen or (1 shl 6) }
                7 -> { f8 = composite.decodeNullableSerializableElement(descriptor, 7, AnalyticsOverview.childSerializers[7].value, f8); seen = seen or (1 shl 7) }
                8 -> { f9 = composite.decodeNullableSerializableElement(descriptor, 8, AnalyticsOverview.childSerializers[8].value, f9); seen = seen or (1 shl 8) }
                9 -> { f10 = composite.decodeNullableSerializableElement(descriptor, 9, AnalyticsCategoriesSerializer, f10); seen = seen or (1 shl 9) }
                10 -> { f11 = composite.decodeNullableSerializableElement(descriptor, 10, AnalyticsUsageSummarySerializer, f11); seen = seen or (1 shl 10) }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs only after DECODE_DONE, closing the object before the result is built.
        composite.endStructure(descriptor)
        // The mask goes first so the constructor can tell an absent key (bit clear) from one sent
        // as null (bit set, value null).
        return AnalyticsOverview(seen, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11)
    }
}
