/*
 * Converts AgentTakeoverEvent to and from any kotlinx.serialization format, mapping its four
 * properties to snake_case keys at element indices 0 to 3. serialize writes every field in index
 * order. deserialize accepts the elements in whatever order the decoder reports them and records
 * each index it has seen as one bit in a mask. It rejects input that lacks any of the four. The
 * descriptor, childSerializers and both methods must keep the same index order and element types.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AgentTakeoverEventSerializer : GeneratedSerializer<AgentTakeoverEvent> {
    /**
     * The false on each element marks it as required. The serial name given here is the one a
     * missing-field error reports, not the Kotlin package.
     */
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AgentTakeoverEvent", this, 4).apply {
                addElement("type", false)
                addElement("conversation_id", false)
                addElement("agent_id", false)
                addElement("agent_name", false)
        }

    /**
     * Entries follow the descriptor's indices; index 2 is Int because agentId is encoded as a
     * number, not a string.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), Int.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: AgentTakeoverEvent) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.encodeStringElement(descriptor, 1, value.conversationId)
        output.encodeIntElement(descriptor, 2, value.agentId)
        output.encodeStringElement(descriptor, 3, value.agentName)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AgentTakeoverEvent {
        val input = decoder.beginStructure(descriptor)
        // Bit n set means element n was read; reading only type and agent_id gives 0x1 or 0x4 =
        // 0x5, which fails the 0xF check below.
        var flags = 0
        var type: String? = null
        var conversationId: String? = null
        var agentId = 0
        var agentName: String? = null
        // The decoder returns -1 once no elements remain, which ends the loop; any index outside
        // 0..3 raises UnknownFieldException.
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    type = input.decodeStringElement(descriptor, 0)
                    flags = flags or 0x1
                }
                1 -> {
                    conversationId = input.decodeStringElement(descriptor, 1)
                    flags = flags or 0x2
                }
                2 -> {
                    agentId = input.decodeIntElement(descriptor, 2)
                    flags = flags or 0x4
                }
                3 -> {
                    agentName = input.decodeStringElement(descriptor, 3)
                    flags = flags or 0x8
                }
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // All four fields are required.
        if ((flags and 0xF) != 0xF) throwMissingFieldException(flags, 0xF, descriptor)
        // The non-null assertions cannot fail here, because the mask check above guarantees every
        // string field was assigned.
        return AgentTakeoverEvent(type!!, conversationId!!, agentId, agentName!!)
    }
}
