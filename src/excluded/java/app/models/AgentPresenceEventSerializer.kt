/*
 * Converts an AgentPresenceEvent to and from a six-element structure for kotlinx.serialization
 * formats such as JSON. The descriptor fixes each field's wire key and index. serialize and
 * deserialize address fields by those same indices, and childSerializers lists the element
 * serializers in that order, so all four members must change together. user_name and avatar_url
 * are optional and are written only when non-null, unless the format encodes defaults. The other
 * four are always written and must be present when reading.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AgentPresenceEventSerializer : GeneratedSerializer<AgentPresenceEvent> {
    /**
     * Element order defines the indices 0 to 5 used below. Inserting an element shifts every later
     * index in serialize, deserialize and childSerializers.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.AgentPresenceEvent") {
            element("type", String.serializer().descriptor)
            element("user_id", String.serializer().descriptor)
            element("status", String.serializer().descriptor)
            // Marked optional so that a missing user_name decodes to null instead of failing;
            // avatar_url on the next line behaves the same way.
            element("user_name", String.serializer().nullable.descriptor, isOptional = true)
            element("avatar_url", String.serializer().nullable.descriptor, isOptional = true)
            element("last_seen_at", String.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: AgentPresenceEvent) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.type)
            encodeStringElement(descriptor, 1, value.userId)
            encodeStringElement(descriptor, 2, value.status)
            // A null user_name is left out of the output unless the format is set to encode
            // defaults. For example, with JSON defaults off, an event with no name produces no
            // user_name key at all.
            if (shouldEncodeElementDefault(descriptor, 3) || value.userName != null)
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userName)
            if (shouldEncodeElementDefault(descriptor, 4) || value.avatarUrl != null)
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.avatarUrl)
            encodeStringElement(descriptor, 5, value.lastSeenAt)
        }
    }

    /**
     * Reads elements in whatever order the input supplies and keeps the last value seen for each
     * index. It builds the event only after the decoder reports DECODE_DONE.
     */
    override fun deserialize(decoder: Decoder): AgentPresenceEvent =
        decoder.decodeStructure(descriptor) {
            var type: String? = null
            var userId: String? = null
            var status: String? = null
            var userName: String? = null
            var avatarUrl: String? = null
            var lastSeenAt: String? = null

            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> type = decodeStringElement(descriptor, 0)
                    1 -> userId = decodeStringElement(descriptor, 1)
                    2 -> status = decodeStringElement(descriptor, 2)
                    3 -> userName = decodeNullableSerializableElement(descriptor, 3, String.serializer(), userName)
                    4 -> avatarUrl = decodeNullableSerializableElement(descriptor, 4, String.serializer(), avatarUrl)
                    5 -> lastSeenAt = decodeStringElement(descriptor, 5)
                    // An index outside 0 to 5 throws UnknownFieldException. Whether unknown input
                    // keys ever reach this branch depends on the format's own settings.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
            // type, user_id, status and last_seen_at have no fallback. Input lacking any of them
            // throws MissingFieldException, naming the wire key and the descriptor's serial name.
            AgentPresenceEvent(
                type = type ?: throw MissingFieldException("type", descriptor.serialName),
                userId = userId ?: throw MissingFieldException("user_id", descriptor.serialName),
                status = status ?: throw MissingFieldException("status", descriptor.serialName),
                userName = userName,
                avatarUrl = avatarUrl,
                lastSeenAt = lastSeenAt ?: throw MissingFieldException("last_seen_at", descriptor.serialName)
            )
        }

    /**
     * Entries follow descriptor order. The two nullable entries match the optional user_name and
     * avatar_url elements at indices 3 and 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer()
        )
}
