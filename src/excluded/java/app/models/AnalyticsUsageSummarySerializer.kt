/*
 * Converts AnalyticsUsageSummary to and from a two-element structure: a nullable month string and
 * a nullable current value handled by AnalyticsUsageCurrentSerializer. The descriptor fixes each
 * element's name and index. Serialize, childSerializers and deserialize all address elements by
 * the same indices 0 and 1, so all three must change together. Deserialize reads elements in
 * whatever order the decoder reports them and passes a bit mask of the ones it saw to the model's
 * constructor.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AnalyticsUsageSummarySerializer : GeneratedSerializer<AnalyticsUsageSummary> {
    /**
     * Both elements are marked optional, so input may omit either. The element count 2 must match
     * the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsUsageSummary", this, 2).apply {
        addElement("month", true)
        addElement("current", true)
    }

    override fun serialize(encoder: Encoder, value: AnalyticsUsageSummary) {
        val current = value.current
        val month = value.month
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Null optional elements are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(desc, 0) || month != null) {
            output.encodeNullableSerializableElement(desc, 0, String.serializer(), month)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || current != null) {
            output.encodeNullableSerializableElement(desc, 1, AnalyticsUsageCurrentSerializer, current)
        }
        output.endStructure(desc)
    }

    /**
     * Order follows descriptor indices 0 and 1. Both serializers are wrapped as nullable, so an
     * explicit null in the input decodes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, AnalyticsUsageCurrentSerializer.nullable)

    override fun deserialize(decoder: Decoder): AnalyticsUsageSummary {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var month : String? = null
        var current : AnalyticsUsageCurrent? = null
        var running = true
        // Bit mask of the elements read from the input
        var seen = 0
        while (running) {
            // Each element is decoded when the decoder reports its index. -1 is the library's done
            // signal, and any other index throws.
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> running = false
                0 -> {
                    month = input.decodeNullableSerializableElement(desc, 0, String.serializer(), month)
                    seen = seen or 1
                }
                1 -> {
                    current = input.decodeNullableSerializableElement(desc, 1, AnalyticsUsageCurrentSerializer, current)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // Example: input with only month gives a mask of 1, and input with both elements gives 3.
        return AnalyticsUsageSummary(seen, month, current)
    }
}
