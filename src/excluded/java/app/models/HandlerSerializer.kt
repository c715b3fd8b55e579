/*
 * Serializer for Handler that always writes id, uuid and name, and writes avatar_url only when it
 * is non-null or the format asks for defaults. Decoding gathers each element into a nullable
 * local. The three required elements are checked only after the structure ends, so a missing id,
 * uuid or name is reported in one MissingFieldException that carries the serial name. Descriptor
 * indices 0 to 3 are the contract that serialize, deserialize and childSerializers share.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
object HandlerSerializer : GeneratedSerializer<Handler> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.Handler") {
            element("id", Int.serializer().descriptor, isOptional = false)
            element("uuid", String.serializer().descriptor, isOptional = false)
            element("name", String.serializer().descriptor, isOptional = false)
            // This element is optional and nullable, so an absent key and an explicit null value
            // both leave avatarUrl as null.
            element("avatar_url", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), String.serializer(), String.serializer(), String.serializer().nullable)

    override fun serialize(encoder: Encoder, value: Handler) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.uuid)
        output.encodeStringElement(descriptor, 2, value.name)
        val avatarUrl = value.avatarUrl
        if (output.shouldEncodeElementDefault(descriptor, 3) || avatarUrl != null)
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), avatarUrl)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Handler {
        val input = decoder.beginStructure(descriptor)
        // Null here means the key has not been seen yet, which is why id is Int? even though
        // Handler takes a plain Int.
        var id: Int? = null
        var uuid: String? = null
        var name: String? = null
        var avatarUrl: String? = null
        var done = false

        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> id = input.decodeIntElement(descriptor, 0)
                1 -> uuid = input.decodeStringElement(descriptor, 1)
                2 -> name = input.decodeStringElement(descriptor, 2)
                // The value decoded so far is passed back as the previous value for this element.
                3 -> avatarUrl = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), avatarUrl)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        input.endStructure(descriptor)
        // All absent required fields are reported together.
        val missingFields = listOfNotNull(
            "id".takeIf { id == null },
            "uuid".takeIf { uuid == null },
            "name".takeIf { name == null },
        )
        // Example: input with only uuid and name throws with the list [id], and an empty object
        // lists [id, uuid, name].
        if (missingFields.isNotEmpty()) throw MissingFieldException(missingFields, descriptor.serialName)
        // These !! assertions cannot fail, because the check above has already thrown for any
        // null.
        return Handler(
            id = id!!,
            uuid = uuid!!,
            name = name!!,
            avatarUrl = avatarUrl
        )
    }
}
