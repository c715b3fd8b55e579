/*
 * Converts VisitorInfo to and from a structured format by fixed element index: a required id plus
 * twelve optional profile and tracking fields. Decoding loops over whatever fields the input
 * supplies and stores each in a nullable local. For each index it sees, it sets one bit in a mask,
 * which goes to the class constructor with all thirteen values. Encoding writes id
 * unconditionally, and writes every other field only when it holds a value or the encoder asks for
 * defaults. Changing a field means editing the descriptor, childSerializers, the decode branch,
 * the constructor argument and the serialize guard at that same index.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VisitorInfoSerializer : GeneratedSerializer<VisitorInfo> {
    /**
     * Only id (index 0) is required; all twelve others are optional, so input may omit them and
     * leave their mask bits clear.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.dalrenia.android.models.VisitorInfo",
        generatedSerializer = VisitorInfoSerializer,
        elementsCount = 13
    ).apply {
        addElement("id", isOptional = false)
        addElement("name", isOptional = true)
        addElement("display_name", isOptional = true)
        addElement("email", isOptional = true)
        addElement("avatar_url", isOptional = true)
        addElement("browser", isOptional = true)
        addElement("os", isOptional = true)
        addElement("device_type", isOptional = true)
        addElement("city", isOptional = true)
        addElement("country_code", isOptional = true)
        addElement("language", isOptional = true)
        addElement("first_seen_at", isOptional = true)
        addElement("last_seen_at", isOptional = true)
    }

    /**
     * Every slot except 0 and 11 accepts null; first_seen_at is optional but non-nullable, which
     * is why it is read with decodeStringElement and guarded differently in serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer(),
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): VisitorInfo {
        // Element n sets bit 1 shl n, so thirteen bits reach 8191 when every field appears; input
        // with only id and email gives 1 or 8 = 9.
        var seenMask = 0
        var id: String? = null
        var name: String? = null
        var displayName: String? = null
        var email: String? = null
        var avatarUrl: String? = null
        var browser: String? = null
        var os: String? = null
        var deviceType: String? = null
        var city: String? = null
        var countryCode: String? = null
        var language: String? = null
        var firstSeenAt: String? = null
        var lastSeenAt: String? = null

        val input = decoder.beginStructure(descriptor)
        var finished = false

        while (!finished) {
            // Fields are matched by index in input order, and a repeated field keeps its later
            // value; an index past 12 raises UnknownFieldException.
            when (val idx = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> finished = true
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    // Nullable fields go through decodeNullableSerializableElement with the
                    // current local as the previous value; an explicit null decodes to null but
                    // still sets the bit, so the constructor sees the field as present.
                    name = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), name)
                    seenMask = seenMask or 2
                }
                2 -> {
                    displayName = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), displayName)
                    seenMask = seenMask or 4
                }
                3 -> {
                    email = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), email)
                    seenMask = seenMask or 8
                }
                4 -> {
                    avatarUrl = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), avatarUrl)
                    seenMask = seenMask or 16
                }
                5 -> {
                    browser = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), browser)
                    seenMask = seenMask or 32
                }
                6 -> {
                    os = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), os)
                    seenMask = seenMask or 64
                }
                7 -> {
                    deviceType = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), deviceType)
                    seenMask = seenMask or 128
                }
                8 -> {
                    city = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), city)
                    seenMask = seenMask or 256
                }
                9 -> {
                    countryCode = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), countryCode)
                    seenMask = seenMask or 512
                }
                10 -> {
                    language = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), language)
                    seenMask = seenMask or 1024
                }
                11 -> {
                    // first_seen_at is read as a plain String, so the local stays null only when
                    // the field is absent, and then bit 2048 stays clear for the constructor.
                    firstSeenAt = input.decodeStringElement(descriptor, 11)
                    seenMask = seenMask or 2048
                }
                12 -> {
                    lastSeenAt = input.decodeNullableSerializableElement(descriptor, 12, String.serializer(), lastSeenAt)
                    seenMask = seenMask or 4096
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        // The structure is closed only after DECODE_DONE, so every field has been consumed before
        // the constructor runs.
        input.endStructure(descriptor)

        // The mask tells the constructor which fields were present, so it can apply defaults and reject missing required ones.
        return VisitorInfo(
            seenMask,
            id,
            name,
            displayName,
            email,
            avatarUrl,
            browser,
            os,
            deviceType,
            city,
            countryCode,
            language,
            firstSeenAt,
            lastSeenAt
        )
    }

    /**
     * With defaults off, a visitor holding only an id and an empty first_seen_at serializes to the
     * single id field, since every other guard fails.
     */
    override fun serialize(encoder: Encoder, value: VisitorInfo) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)

        // The same guard repeats for indices 1 to 10 and 12: a null field is left out unless
        // shouldEncodeElementDefault returns true for that index.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.name != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.name)
        }

        if (output.shouldEncodeElementDefault(descriptor, 2) || value.displayName != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.displayName)
        }

        if (output.shouldEncodeElementDefault(descriptor, 3) || value.email != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.email)
        }

        if (output.shouldEncodeElementDefault(descriptor, 4) || value.avatarUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.avatarUrl)
        }

        if (output.shouldEncodeElementDefault(descriptor, 5) || value.browser != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.browser)
        }

        if (output.shouldEncodeElementDefault(descriptor, 6) || value.os != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.os)
        }

        if (output.shouldEncodeElementDefault(descriptor, 7) || value.deviceType != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.deviceType)
        }

        if (output.shouldEncodeElementDefault(descriptor, 8) || value.city != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.city)
        }

        if (output.shouldEncodeElementDefault(descriptor, 9) || value.countryCode != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.countryCode)
        }

        if (output.shouldEncodeElementDefault(descriptor, 10) || value.language != null) {
            output.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.language)
        }

        // Unlike the nullable fields, first_seen_at is skipped when it equals the empty string,
        // and it is written with encodeStringElement because it can't be null.
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.firstSeenAt != "") {
            output.encodeStringElement(descriptor, 11, value.firstSeenAt)
        }

        if (output.shouldEncodeElementDefault(descriptor, 12) || value.lastSeenAt != null) {
            output.encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.lastSeenAt)
        }

        output.endStructure(descriptor)
    }
}
