/*
 * Converts VisitorDetail to and from a structured format element by element, using
 * kotlinx.serialization's composite encoder and decoder. The descriptor fixes nineteen elements,
 * id through longitude. Their positions are the indices that childSerializers, deserialize and
 * serialize all rely on, so the three must change together. Decoding reads keys in input order
 * into local variables, sets one bit per element found, and passes that mask first to the
 * VisitorDetail constructor. Encoding always writes id, then writes each other element in index
 * order only when it differs from its default or the format asks for defaults.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object VisitorDetailSerializer : GeneratedSerializer<VisitorDetail> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.VisitorDetail", VisitorDetailSerializer, 19).also { desc ->
            desc.addElement("id", false)
            desc.addElement("name", true)
            desc.addElement("display_name", true)
            desc.addElement("email", true)
            desc.addElement("avatar_url", true)
            desc.addElement("browser", true)
            desc.addElement("os", true)
            desc.addElement("device_type", true)
            desc.addElement("city", true)
            desc.addElement("country_code", true)
            desc.addElement("language", true)
            desc.addElement("first_seen_at", true)
            desc.addElement("last_seen_at", true)
            desc.addElement("conversation_count", true)
            desc.addElement("current_page", true)
            desc.addElement("is_online", true)
            desc.addElement("ip_address", true)
            desc.addElement("latitude", true)
            desc.addElement("longitude", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entry i serializes element i. Elements 0 and 11 use plain strings, 13 a nullable Int, 15
        // a nullable Boolean, 17 and 18 nullable Doubles, and every other element uses s, the
        // shared nullable string serializer.
        val s = StringSerializer.nullable
        val nullableInt = IntSerializer.nullable
        val nullableBoolean = BooleanSerializer.nullable
        val nullableDouble = DoubleSerializer.nullable
        return arrayOf(StringSerializer, s, s, s, s, s, s, s, s, s, s, StringSerializer, s, nullableInt, s, nullableBoolean, s, nullableDouble, nullableDouble)
    }

    /**
     * Stores each decoded value in its own local, so keys may arrive in any order.
     */
    override fun deserialize(decoder: Decoder): VisitorDetail {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // All locals start as null, including id and firstSeenAt, whose serializers are non-null.
        // An element missing from the input leaves its local null, and only the seen mask records
        // which elements arrived.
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
        var conversationCount: Int? = null
        var currentPage: String? = null
        var isOnline: Boolean? = null
        var ipAddress: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        // One bit per element that was present in the input
        var seen = 0
        var decoding = true
        while (decoding) {
            // Indices outside 0 to 18 raise UnknownFieldException, and DECODE_DONE ends the loop.
            when (val idx = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                // Element i sets bit 1 shl i. An input containing all nineteen keys therefore
                // yields seen = 524287, which is 2 to the 19th minus 1.
                0 -> { id = composite.decodeStringElement(desc, idx); seen = seen or 1 }
                1 -> { name = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, name); seen = seen or 2 }
                2 -> { displayName = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, displayName); seen = seen or 4 }
                3 -> { email = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, email); seen = seen or 8 }
                4 -> { avatarUrl = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, avatarUrl); seen = seen or 16 }
                5 -> { browser = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, browser); seen = seen or 32 }
                6 -> { os = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, os); seen = seen or 64 }
                7 -> { deviceType = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, deviceType); seen = seen or 128 }
                8 -> { city = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, city); seen = seen or 256 }
                9 -> { countryCode = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, countryCode); seen = seen or 512 }
                10 -> { language = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, language); seen = seen or 1024 }
                // firstSeenAt is read as a plain string, like id, and not through the nullable
                // path used by the text elements around it.
                11 -> { firstSeenAt = composite.decodeStringElement(desc, idx); seen = seen or 2048 }
                12 -> { lastSeenAt = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, lastSeenAt); seen = seen or 4096 }
                // conversationCount is decoded through IntSerializer and stays null when the input
                // gives null.
                13 -> { conversationCount = composite.decodeNullableSerializableElement(desc, idx, IntSerializer, conversationCount); seen = seen or 8192 }
                14 -> { currentPage = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, currentPage); seen = seen or 16384 }
                15 -> { isOnline = composite.decodeNullableSerializableElement(desc, idx, BooleanSerializer, isOnline); seen = seen or 32768 }
                16 -> { ipAddress = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, ipAddress); seen = seen or 65536 }
                17 -> { latitude = composite.decodeNullableSerializableElement(desc, idx, DoubleSerializer, latitude); seen = seen or 131072 }
                // longitude uses the highest bit, 262144 = 1 shl 18. A twentieth element would
                // take bit 19 and would need matching entries in the descriptor, childSerializers
                // and serialize.
                18 -> { longitude = composite.decodeNullableSerializableElement(desc, idx, DoubleSerializer, longitude); seen = seen or 262144 }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure closes the object after DECODE_DONE. The constructor then gets the mask
        // first, followed by the nineteen values in element order.
        composite.endStructure(desc)
        return VisitorDetail(seen, id, name, displayName, email, avatarUrl, browser, os, deviceType, city, countryCode, language, firstSeenAt, lastSeenAt, conversationCount, currentPage, isOnline, ipAddress, latitude, longitude)
    }

    /**
     * The locals are read in no particular order, but the elements are written in index order 0 to
     * 18, matching the descriptor.
     */
    override fun serialize(encoder: Encoder, value: VisitorDetail) {
        val longitude = value.longitude
        val latitude = value.latitude
        val ipAddress = value.ipAddress
        val isOnline = value.isOnline
        val currentPage = value.currentPage
        val conversationCount = value.conversationCount
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val id = value.id
        val lastSeenAt = value.lastSeenAt
        val firstSeenAt = value.firstSeenAt
        val language = value.language
        val countryCode = value.countryCode
        val city = value.city
        val deviceType = value.deviceType
        val os = value.os
        val browser = value.browser
        val avatarUrl = value.avatarUrl
        val email = value.email
        val displayName = value.displayName
        val name = value.name
        // id is written without any default check, so it appears in every encoded VisitorDetail.
        composite.encodeStringElement(desc, 0, id)
        // A nullable element is skipped when it is null unless shouldEncodeElementDefault is true,
        // in which case an explicit null is written. For example, with defaults off, a visitor
        // whose only non-null optional values are name and city produces the keys id, name and
        // city, plus first_seen_at if it differs from its default.
        if (composite.shouldEncodeElementDefault(desc, 1) || name != null) {
            composite.encodeNullableSerializableElement(desc, 1, StringSerializer, name)
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || displayName != null) {
            composite.encodeNullableSerializableElement(desc, 2, StringSerializer, displayName)
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || email != null) {
            composite.encodeNullableSerializableElement(desc, 3, StringSerializer, email)
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || avatarUrl != null) {
            composite.encodeNullableSerializableElement(desc, 4, StringSerializer, avatarUrl)
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || browser != null) {
            composite.encodeNullableSerializableElement(desc, 5, StringSerializer, browser)
        }
        if (composite.shouldEncodeElementDefault(desc, 6) || os != null) {
            composite.encodeNullableSerializableElement(desc, 6, StringSerializer, os)
        }
        if (composite.shouldEncodeElementDefault(desc, 7) || deviceType != null) {
            composite.encodeNullableSerializableElement(desc, 7, StringSerializer, deviceType)
        }
        if (composite.shouldEncodeElementDefault(desc, 8) || city != null) {
            composite.encodeNullableSerializableElement(desc, 8, StringSerializer, city)
        }
        if (composite.shouldEncodeElementDefault(desc, 9) || countryCode != null) {
            composite.encodeNullableSerializableElement(desc, 9, StringSerializer, countryCode)
        }
        if (composite.shouldEncodeElementDefault(desc, 10) || language != null) {
            composite.encodeNullableSerializableElement(desc, 10, StringSerializer, language)
        }
        // firstSeenAt is non-null, so instead of a null check it is compared with a fixed string
        // literal and left out when it is equal.
        if (composite.shouldEncodeElementDefault(desc, 11) || firstSeenAt != "") {
            composite.encodeStringElement(desc, 11, firstSeenAt)
        }
        if (composite.shouldEncodeElementDefault(desc, 12) || lastSeenAt != null) {
            composite.encodeNullableSerializableElement(desc, 12, StringSerializer, lastSeenAt)
        }
        // conversationCount counts as default only when it is null, so a count of 0 is still
        // written.
        if (composite.shouldEncodeElementDefault(desc, 13) || conversationCount != null) {
            composite.encodeNullableSerializableElement(desc, 13, IntSerializer, conversationCount)
        }
        if (composite.shouldEncodeElementDefault(desc, 14) || currentPage != null) {
            composite.encodeNullableSerializableElement(desc, 14, StringSerializer, currentPage)
        }
        if (composite.shouldEncodeElementDefault(desc, 15) || isOnline != null) {
            composite.encodeNullableSerializableElement(desc, 15, BooleanSerializer, isOnline)
        }
        if (composite.shouldEncodeElementDefault(desc, 16) || ipAddress != null) {
            composite.encodeNullableSerializableElement(desc, 16, StringSerializer, ipAddress)
        }
        // latitude and longitude are checked separately, so either one can be written without the
        // other.
        if (composite.shouldEncodeElementDefault(desc, 17) || latitude != null) {
            composite.encodeNullableSerializableElement(desc, 17, DoubleSerializer, latitude)
        }
        if (composite.shouldEncodeElementDefault(desc, 18) || longitude != null) {
            composite.encodeNullableSerializableElement(desc, 18, DoubleSerializer, longitude)
        }
        composite.endStructure(desc)
    }
}
