/*
 * Converts WebsitesResponse to and from a one-element structure holding a websites list. The list
 * serializer comes from WebsitesResponse.childSerializers, so this object never builds it.
 * Serialize skips the list when it equals an empty list unless defaults are requested. Deserialize
 * records in a one-bit mask whether the list was read and passes that mask to the constructor.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object WebsitesResponseSerializer : GeneratedSerializer<WebsitesResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WebsitesResponse", this, 1).apply {
        addElement("websites", true)
    }

    override fun serialize(encoder: Encoder, value: WebsitesResponse) {
        val websites = value.websites
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // An empty list is written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(desc, 0) || websites != emptyList<Any?>()) {
            output.encodeSerializableElement(desc, 0, WebsitesResponse.childSerializers[0].value as KSerializer<Any?>, websites)
        }
        output.endStructure(desc)
    }

    /**
     * The single entry is the same lazily held list serializer that serialize and deserialize use.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(WebsitesResponse.childSerializers[0].value)

    override fun deserialize(decoder: Decoder): WebsitesResponse {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val serializers = WebsitesResponse.childSerializers
        var websites : List<*>? = null
        var running = true
        // Bit mask of the elements read from the input
        var seen = 0
        while (running) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> running = false
                0 -> {
                    // The earlier list is passed as the previous value, and the loosely typed
                    // result is cast back to a list.
                    websites = input.decodeSerializableElement(desc, 0, serializers[0].value, websites) as List<*>?
                    seen = seen or 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // The mask is 1 if websites appeared in the input and 0 if it was omitted.
        return WebsitesResponse(seen, websites)
    }
}
