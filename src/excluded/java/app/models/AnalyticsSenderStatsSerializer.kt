/*
 * Converts Alias values to and from a structure of three Long elements, visitor, agent and bot,
 * under the serial name given in descriptor. serialize reads the three counts off the value and
 * writes each one unless it is zero and the encoder declines defaults. deserialize reads elements
 * in whatever order the decoder yields them, records which ones arrived in a bit mask, and hands
 * that mask with the values to the Alias constructor. childSerializers must list one serializer
 * per descriptor element in index order.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AnalyticsSenderStatsSerializer : GeneratedSerializer<Alias> {

    /**
     * All three elements are marked optional, so input may omit any of them; indices 0, 1 and 2
     * here are the ones serialize, deserialize and the mask bits use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsSenderStats", this, 3).apply {
        addElement("visitor", true)
        addElement("agent", true)
        addElement("bot", true)
    }

    override fun serialize(encoder: Encoder, value: Alias) {
        val bot = value.bot
        val agent = value.agent
        val visitor = value.visitor

        val output = encoder.beginStructure(descriptor)
        // A zero count is treated as the default and skipped unless the format asks for defaults,
        // so a value of visitor 0, agent 0, bot 5 writes only bot.
        if (output.shouldEncodeElementDefault(descriptor, 0) || visitor != 0L) {
            output.encodeLongElement(descriptor, 0, visitor)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || agent != 0L) {
            output.encodeLongElement(descriptor, 1, agent)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || bot != 0L) {
            output.encodeLongElement(descriptor, 2, bot)
        }
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Long.serializer() as KSerializer<*>, Long.serializer() as KSerializer<*>, Long.serializer() as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): Alias {
        // Absent elements keep 0, so empty input yields mask 0 and three zeros.
        var visitor: Long = 0L
        var agent: Long = 0L
        var bot: Long = 0L
        // Bit set of the elements that were present in the input
        var mask = 0

        val input = decoder.beginStructure(descriptor)
        var readFields = true
        while (readFields) {
            // -1 means the decoder has no more elements; any index above 2 is rejected with
            // UnknownFieldException.
            val flag = input.decodeElementIndex(descriptor)
            if (flag != -1) {
                when (flag) {
                    0 -> {
                        visitor = input.decodeLongElement(descriptor, 0)
                        mask = mask or 0x1
                    }
                    1 -> {
                        agent = input.decodeLongElement(descriptor, 1)
                        mask = mask or 0x2
                    }
                    2 -> {
                        bot = input.decodeLongElement(descriptor, 2)
                        mask = mask or 0x4
                    }
                    else -> throw UnknownFieldException(flag)
                }
            } else {
                readFields = false
            }
        }
        input.endStructure(descriptor)

        return Alias(mask, visitor, agent, bot)
    }
}
