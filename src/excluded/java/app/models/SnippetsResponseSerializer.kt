/*
 * Converts SnippetsResponse values to and from a structure with one optional element, snippets,
 * whose list serializer comes from SnippetsResponse.childSerializers rather than being built here.
 * serialize skips the list when it equals an empty list, unless the encoder asks for defaults.
 * deserialize leaves snippets null when the element is absent and passes a mask with bit 0x1 set
 * only if it was read.
 */
package app.models

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SnippetsResponseSerializer : GeneratedSerializer<SnippetsResponse> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.SnippetsResponse", this, 1).apply {
        addElement("snippets", true)
    }

    override fun serialize(encoder: Encoder, value: SnippetsResponse) {
        val snippets = value.snippets
        val output = encoder.beginStructure(descriptor)
        // serialize, deserialize and childSerializers all take index 0 of this array, so the three
        // stay on the same list serializer.
        val serializers = SnippetsResponse.childSerializers

        // List equality compares contents, so any empty list counts as the default and is left
        // out, while a list holding one snippet is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || snippets != emptyList<Snippet>()) {
            val srz = serializers[0].value as KSerializer<*>
            output.encodeSerializableElement(descriptor, 0, srz as SerializationStrategy<Any>, snippets)
        }
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = SnippetsResponse.childSerializers[0].value
        return arrayOf(serializer as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): SnippetsResponse {
        val serializers = SnippetsResponse.childSerializers
        var snippets: List<Snippet>? = null
        var mask = 0

        val input = decoder.beginStructure(descriptor)
        var readFields = true
        while (readFields) {
            val flag = input.decodeElementIndex(descriptor)
            if (flag != -1) {
                when (flag) {
                    0 -> {
                        val srz = serializers[0].value as KSerializer<*>
                        // The casts through Any are needed because the stored serializer has an
                        // unknown element type; the result is cast back to List<Snippet>?.
                        snippets = input.decodeSerializableElement(descriptor, 0, srz as DeserializationStrategy<Any>, snippets) as List<Snippet>?
                        mask = mask or 0x1
                    }
                    else -> throw UnknownFieldException(flag)
                }
            } else {
                readFields = false
            }
        }
        input.endStructure(descriptor)

        return SnippetsResponse(mask, snippets)
    }
}
