/*
 * Serializer for TeamStats that maps active_agents to an Int and the two average response times to
 * nullable Doubles. Every element is optional. Serialize leaves out activeAgents when it is 0 and
 * leaves out each average when it is null. Deserialize starts from those same values, so omitted
 * keys decode back to them. Descriptor indices 0 to 2 are shared by serialize, deserialize and
 * childSerializers, so changing the order in only one of them pairs values with the wrong keys.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TeamStatsSerializer : GeneratedSerializer<TeamStats> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.TeamStats") {
            element("active_agents", Int.serializer().descriptor, isOptional = true)
            // The nullable descriptor lets an explicit null value decode to null, the same as an
            // absent key.
            element("avg_response_time", Double.serializer().nullable.descriptor, isOptional = true)
            element("avg_first_response_time", Double.serializer().nullable.descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), Double.serializer().nullable, Double.serializer().nullable)

    override fun serialize(encoder: Encoder, value: TeamStats) {
        val output = encoder.beginStructure(descriptor)

        // Default values are skipped unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.activeAgents != 0)
            output.encodeIntElement(descriptor, 0, value.activeAgents)

        if (output.shouldEncodeElementDefault(descriptor, 1) || value.avgResponseTime != null)
            // Double.serializer() is passed non-nullable because encodeNullableSerializableElement
            // handles the null itself; a null reaches this call only when defaults are requested.
            output.encodeNullableSerializableElement(descriptor, 1, Double.serializer(), value.avgResponseTime)

        if (output.shouldEncodeElementDefault(descriptor, 2) || value.avgFirstResponseTime != null)
            output.encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.avgFirstResponseTime)

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TeamStats {
        val input = decoder.beginStructure(descriptor)
        // These starting values match what serialize leaves out; e.g. input {"avg_response_time":
        // 2.5} gives activeAgents 0, avgResponseTime 2.5 and avgFirstResponseTime null.
        var activeAgents        = 0
        var avgResponseTime     : Double? = null
        var avgFirstResponseTime: Double? = null
        var done = false

        while (!done) {
            // Any index above 2 throws, and a key seen twice keeps its last value.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> activeAgents         = input.decodeIntElement(descriptor, 0)
                1 -> avgResponseTime      = input.decodeNullableSerializableElement(descriptor, 1, Double.serializer(), avgResponseTime)
                2 -> avgFirstResponseTime = input.decodeNullableSerializableElement(descriptor, 2, Double.serializer(), avgFirstResponseTime)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        input.endStructure(descriptor)
        return TeamStats(
            activeAgents         = activeAgents,
            avgResponseTime      = avgResponseTime,
            avgFirstResponseTime = avgFirstResponseTime
        )
    }
}
