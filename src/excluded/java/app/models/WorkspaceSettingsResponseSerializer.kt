/*
 * Converts WorkspaceSettingsResponse values to and from a ten-element structure whose order is set
 * by the descriptor. The first three elements, id, name and slug, are required strings and are
 * always written; the other seven are nullable and written only when non-null or when the encoder
 * asks for defaults. deserialize reads elements in the order the decoder gives them, tracks each
 * one in a bit mask, and passes the mask and all ten values to the WorkspaceSettingsResponse
 * constructor. The descriptor, childSerializers, the encode calls and the decode branches all rely
 * on the same index for each field, so adding or moving a field means changing every one of them
 * together.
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
object WorkspaceSettingsResponseSerializer : GeneratedSerializer<WorkspaceSettingsResponse> {

    /**
     * The element count 10 must equal the number of addElement calls below; a false second
     * argument marks an element required and true marks it optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WorkspaceSettingsResponse", this, 10).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("slug", false)
        addElement("ai_name", true)
        addElement("ai_avatar_url", true)
        addElement("plan_name", true)
        addElement("status", true)
        addElement("max_agents", true)
        addElement("max_team_members", true)
        addElement("created_at", true)
    }

    override fun serialize(encoder: Encoder, value: WorkspaceSettingsResponse) {
        val output = encoder.beginStructure(descriptor)
        val id = value.id
        val createdAt = value.createdAt
        val maxTeamMembers = value.maxTeamMembers
        val maxAgents = value.maxAgents
        val status = value.status
        val planName = value.planName
        val aiAvatarUrl = value.aiAvatarUrl
        val aiName = value.aiName

        // Required strings go out unconditionally and in index order, before any optional element.
        output.encodeStringElement(descriptor, 0, id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.slug)

        // For the seven nullable elements null is the default, so a null field is left out of the
        // output unless defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 3) || aiName != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), aiName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || aiAvatarUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), aiAvatarUrl)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || planName != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), planName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || status != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), status)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || maxAgents != null) {
            // max_agents and max_team_members use the Int serializer, unlike their string
            // neighbours, and the decode branches for indices 7 and 8 must match.
            output.encodeNullableSerializableElement(descriptor, 7, Int.serializer(), maxAgents)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || maxTeamMembers != null) {
            output.encodeNullableSerializableElement(descriptor, 8, Int.serializer(), maxTeamMembers)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || createdAt != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), createdAt)
        }
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val nullableStr = stringSerializer.nullable as KSerializer<*>
        val nullableStr2 = stringSerializer.nullable as KSerializer<*>
        val nullableStr3 = stringSerializer.nullable as KSerializer<*>
        val nullableStr4 = stringSerializer.nullable as KSerializer<*>
        val intSerializer = Int.serializer()

        // Position in this array is the element index: 0 to 2 plain strings, 3 to 6 nullable
        // strings, 7 and 8 nullable ints, 9 a nullable string.
        return arrayOf(
            stringSerializer as KSerializer<*>,
            stringSerializer as KSerializer<*>,
            stringSerializer as KSerializer<*>,
            nullableStr,
            nullableStr2,
            nullableStr3,
            nullableStr4,
            intSerializer.nullable as KSerializer<*>,
            intSerializer.nullable as KSerializer<*>,
            stringSerializer.nullable as KSerializer<*>
        )
    }

    override fun deserialize(decoder: Decoder): WorkspaceSettingsResponse {
        var id: String? = null
        var name: String? = null
        var slug: String? = null
        var aiName: String? = null
        var aiAvatarUrl: String? = null
        var planName: String? = null
        var status: String? = null
        var maxAgents: Int? = null
        var maxTeamMembers: Int? = null
        var createdAt: String? = null
        // Element n sets bit 1 shl n; input holding only id, name, slug and max_agents yields 0x1,
        // 0x2, 0x4 and 0x80 combined, which is 0x87 or 135.
        var mask = 0

        val input = decoder.beginStructure(descriptor)
        var readFields = true
        while (readFields) {
            val flag = input.decodeElementIndex(descriptor)
            // -1 means the decoder has no more elements and ends the loop; any index above 9 is
            // rejected with UnknownFieldException.
            when (flag) {
                -1 -> readFields = false
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    mask = mask or 0x1
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    mask = mask or 0x2
                }
                2 -> {
                    slug = input.decodeStringElement(descriptor, 2)
                    mask = mask or 0x4
                }
                3 -> {
                    // Each nullable branch passes the field's current value as the previous value,
                    // which only comes into play if the element appears twice.
                    aiName = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), aiName)
                    mask = mask or 0x8
                }
                4 -> {
                    aiAvatarUrl = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), aiAvatarUrl)
                    mask = mask or 0x10
                }
                5 -> {
                    planName = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), planName)
                    mask = mask or 0x20
                }
                6 -> {
                    status = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), status)
                    mask = mask or 0x40
                }
                7 -> {
                    maxAgents = input.decodeNullableSerializableElement(descriptor, 7, Int.serializer(), maxAgents)
                    mask = mask or 0x80
                }
                8 -> {
                    maxTeamMembers = input.decodeNullableSerializableElement(descriptor, 8, Int.serializer(), maxTeamMembers)
                    mask = mask or 0x100
                }
                9 -> {
                    createdAt = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), createdAt)
                    mask = mask or 0x200
                }
                else -> throw UnknownFieldException(flag)
            }
        }
        input.endStructure(descriptor)

        // Arguments follow the constructor order, mask first and then the fields in descriptor
        // order; required strings that never arrived are still null here.
        return WorkspaceSettingsResponse(
            mask,
            id,
            name,
            slug,
            aiName,
            aiAvatarUrl,
            planName,
            status,
            maxAgents,
            maxTeamMembers,
            createdAt
        )
    }
}
