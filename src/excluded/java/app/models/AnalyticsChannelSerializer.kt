/*
 * Encodes and decodes AnalyticsChannel as a two-element structure in which both fields are
 * optional, so an empty object decodes to a null channel and a count of 0. serialize omits each
 * field while it holds that default, unless the format is configured to encode defaults.
 * deserialize starts from the same defaults before reading any input.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
object AnalyticsChannelSerializer : GeneratedSerializer<AnalyticsChannel> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.AnalyticsChannel") {
            element("channel", String.serializer().nullable.descriptor, isOptional = true)
            element("count", Long.serializer().descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: AnalyticsChannel) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.channel != null)
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.channel)
            // count is skipped only when it equals 0L. For example, a count of 5 is always
            // written, while 0 disappears from the output and reads back as 0 through the default
            // in deserialize.
            if (shouldEncodeElementDefault(descriptor, 1) || value.count != 0L)
                encodeLongElement(descriptor, 1, value.count)
        }
    }

    override fun deserialize(decoder: Decoder): AnalyticsChannel =
        decoder.decodeStructure(descriptor) {
            var channel: String? = null
            // Starts at 0L, the value serialize treats as the default, so an absent count
            // round-trips unchanged.
            var count = 0L

            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> channel = decodeNullableSerializableElement(descriptor, 0, String.serializer(), channel)
                    1 -> count = decodeLongElement(descriptor, 1)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
            AnalyticsChannel(
                channel = channel,
                count = count
            )
        }

    /**
     * Order must match the descriptor indices: slot 0 is the nullable channel and slot 1 is the
     * count.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer().nullable, Long.serializer())
}
