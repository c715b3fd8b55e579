/*
 * Converts AnalyticsCountry with both fields optional: country_code as a nullable string and count
 * as a Long. serialize leaves out a field that still holds its default (null or 0), unless the
 * format asks for defaults to be encoded. deserialize starts from those same defaults, so an
 * absent key comes back as the value that was skipped. No missing-field check is made, unlike the
 * serializers with required fields.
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
object AnalyticsCountrySerializer : GeneratedSerializer<AnalyticsCountry> {
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsCountry", this, 2).apply {
                // true marks the element optional, which lets the encoder skip it and the decoder
                // accept its absence.
                addElement("country_code", true)
                addElement("count", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer().nullable, Long.serializer())

    override fun serialize(encoder: Encoder, value: AnalyticsCountry) {
        val output = encoder.beginStructure(descriptor)
        val countryCode = value.countryCode
        val count = value.count
        // With a format that does not encode defaults, (null, 0) writes an empty structure, while
        // ("US", 5) writes both keys.
        if (output.shouldEncodeElementDefault(descriptor, 0) || countryCode != null) output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), countryCode)
        if (output.shouldEncodeElementDefault(descriptor, 1) || count != 0L) output.encodeLongElement(descriptor, 1, count)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AnalyticsCountry {
        val input = decoder.beginStructure(descriptor)
        var flags = 0
        var countryCode: String? = null
        // This start value must equal the class default, so that a count skipped on encode decodes
        // back to 0.
        var count: Long = 0
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The current value is passed in as the previous one, so a decoder that merges
                    // repeated keys can reuse it; on first sight it is null.
                    countryCode = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), countryCode)
                    flags = flags or 0x1
                }
                1 -> {
                    count = input.decodeLongElement(descriptor, 1)
                    flags = flags or 0x2
                }
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return AnalyticsCountry(countryCode, count)
    }
}
