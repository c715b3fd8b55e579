/*
 * Encodes and decodes TeamResponse as a structure with one optional "members" list of AgentInfo.
 * Every method takes the list serializer from index 0 of TeamResponse.childSerializers(), so a
 * change to the element type there carries over here. The empty list is the default: it is omitted
 * on write unless the format requests defaults, and a missing key decodes to an empty list.
 */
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TeamResponseSerializer : GeneratedSerializer<TeamResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.TeamResponse", TeamResponseSerializer, 1).apply {
            addElement("members", true)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TeamResponse.childSerializers()[0])

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: TeamResponse) {
        val output = encoder.beginStructure(descriptor)
        val condition0 = output.shouldEncodeElementDefault(descriptor, 0)
        val nonNullValue0 = value.members
        // List equality is used, so any empty list counts as the default and is skipped; a list
        // with one member is written.
        val condition1 = condition0 ||
            nonNullValue0 != listOf<AgentInfo>()

        if(condition1) {
            output.encodeSerializableElement(descriptor, 0,
                    TeamResponse.childSerializers()[0] as KSerializer<List<AgentInfo>>, nonNullValue0)
        }
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TeamResponse {
        val input = decoder.beginStructure(descriptor)
        var local0: List<AgentInfo>? = null
        loop@ while (true) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // The unchecked cast relies on TeamResponse's child serializer at index 0 handling
                // List<AgentInfo>. The current local is passed back as the previous value.
                0 -> local0 = input.decodeSerializableElement(descriptor, 0,
                        TeamResponse.childSerializers()[0] as KSerializer<List<AgentInfo>>, local0)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The elvis operator supplies an empty list when "members" never appeared, so members is
        // non-null.
        return TeamResponse(
            members = local0 ?: listOf(),
        )
    }
}
