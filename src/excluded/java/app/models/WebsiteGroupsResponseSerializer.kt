/*
 * Encodes and decodes WebsiteGroupsResponse as a single optional groups element. Its serializer,
 * and therefore its descriptor, is taken from slot 0 of WebsiteGroupsResponse.childSerializers. An
 * empty list counts as the default: serialize omits it unless the format encodes defaults, and
 * deserialize substitutes an empty list when the key is absent.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object WebsiteGroupsResponseSerializer : GeneratedSerializer<WebsiteGroupsResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.WebsiteGroupsResponse") {
            element("groups", WebsiteGroupsResponse.childSerializers[0].value.descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: WebsiteGroupsResponse) {
        encoder.encodeStructure(descriptor) {
            val serializers = WebsiteGroupsResponse.childSerializers
            // Compares by list equality, so any empty list is skipped whatever its implementation.
            // A list holding even one group is always written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.groups != emptyList<WebsiteGroupItem>())
                encodeSerializableElement(
                    descriptor, 0,
                    serializers[0].value as KSerializer<List<WebsiteGroupItem>>,
                    value.groups
                )
        }
    }

    override fun deserialize(decoder: Decoder): WebsiteGroupsResponse =
        decoder.decodeStructure(descriptor) {
            val serializers = WebsiteGroupsResponse.childSerializers
            // Stays null until a groups key is read, which marks absence before the empty-list
            // fallback applies.
            var groups: List<WebsiteGroupItem>? = null

            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> groups = decodeSerializableElement(
                        descriptor, 0,
                        serializers[0].value as KSerializer<List<WebsiteGroupItem>>,
                        groups
                    )
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
            // Absent groups becomes emptyList(), matching what serialize omits, so an empty
            // response round-trips to an empty list.
            WebsiteGroupsResponse(groups = groups ?: emptyList())
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(WebsiteGroupsResponse.childSerializers[0].value)
}
