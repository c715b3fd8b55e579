/*
 * Maps EmptyResponse to a structure with a single optional element, "ignored", that can hold any
 * JSON value or null. serialize omits the element when it is null unless the format requests
 * defaults. deserialize accepts the element if it is present and throws on any other index.
 * Because nothing is required, an empty object decodes to ignored = null.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

@OptIn(InternalSerializationApi::class)
object EmptyResponseSerializer : GeneratedSerializer<EmptyResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.EmptyResponse", EmptyResponseSerializer, 1).apply {
            addElement("ignored", true)
        }

    /**
     * The single child is a nullable JsonElement, so the element can hold any JSON shape,
     * including an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(JsonElement.serializer().nullable)

    override fun serialize(encoder: Encoder, value: EmptyResponse) {
        val output = encoder.beginStructure(descriptor)
        val condition0 = output.shouldEncodeElementDefault(descriptor, 0)
        val nonNullValue0 = value.ignored
        val condition1 = condition0 ||
            nonNullValue0 != null

        if(condition1) {
            output.encodeNullableSerializableElement(descriptor, 0, JsonElement.serializer(), nonNullValue0)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): EmptyResponse {
        val input = decoder.beginStructure(descriptor)
        var local0: JsonElement? = null
        loop@ while (true) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // No seen mask is needed here: the only element is optional, and its local already
                // holds the null default when the key is absent.
                0 -> local0 = input.decodeNullableSerializableElement(descriptor, 0,
                        JsonElement.serializer(), local0)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return EmptyResponse(
            ignored = local0,
        )
    }
}
