/*
 * Converts ProfileResponse to and from a structured format using nine elements. The first four are
 * required and the last five are optional. serialize always writes the required fields. It writes
 * an optional one only when it differs from null or false, or when the format asks for defaults.
 * deserialize reads elements in any order, records a bit per index seen, and passes that mask with
 * the values to the constructor. Indices in the descriptor, childSerializers and the when-branches
 * must match.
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
object ProfileResponseSerializer : GeneratedSerializer<ProfileResponse> {

    /**
     * Elements 0 to 3 are required (false) and elements 4 to 8 are optional (true).
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ProfileResponse", this, 9)
            .apply {
                addElement("id", false)
                addElement("uuid", false)
                addElement("name", false)
                addElement("email", false)
                addElement("avatar_url", true)
                addElement("preferred_language", true)
                addElement("email_verified", true)
                addElement("two_factor_enabled", true)
                addElement("created_at", true)
            }

    override fun serialize(encoder: Encoder, value: ProfileResponse) {
        val output = encoder.beginStructure(descriptor)
        // id, uuid, name and email are written on every call, with no default check.
        output.encodeIntElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.uuid)
        output.encodeStringElement(descriptor, 2, value.name)
        output.encodeStringElement(descriptor, 3, value.email)
        // A null avatar URL is omitted unless the format encodes defaults, and then it is written
        // as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.avatarUrl != null)
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.avatarUrl)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.preferredLanguage != null)
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.preferredLanguage)
        // false is the skipped default for both boolean flags, so only a true value is always
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.emailVerified)
            output.encodeBooleanElement(descriptor, 6, value.emailVerified)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.twoFactorEnabled)
            output.encodeBooleanElement(descriptor, 7, value.twoFactorEnabled)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.createdAt != null)
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.createdAt)
        output.endStructure(descriptor)
    }

    /**
     * nstr is the nullable form of the string serializer. It sits at indices 4, 5 and 8 to match
     * the String? fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        val nstr = str.nullable
        return arrayOf(Int.serializer(), str, str, str, nstr, nstr, Boolean.serializer(), Boolean.serializer(), nstr)
    }

    override fun deserialize(decoder: Decoder): ProfileResponse {
        val input = decoder.beginStructure(descriptor)
        // id starts at 0 and the string fields at null, so a missing required key still produces a
        // value here, with its mask bit clear.
        var id = 0; var uuid: String? = null; var name: String? = null; var email: String? = null
        var avatarUrl: String? = null; var preferredLanguage: String? = null
        var emailVerified = false; var twoFactorEnabled = false; var createdAt: String? = null
        // one bit per field that was present in the input
        var mask = 0
        var cont = true
        while (cont) {
            // An input with only id, uuid, name and email gives mask 1 + 2 + 4 + 8 = 15; adding
            // created_at gives 15 + 256 = 271.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> { id = input.decodeIntElement(descriptor, 0); mask = mask or (1 shl 0) }
                1 -> { uuid = input.decodeStringElement(descriptor, 1); mask = mask or (1 shl 1) }
                2 -> { name = input.decodeStringElement(descriptor, 2); mask = mask or (1 shl 2) }
                3 -> { email = input.decodeStringElement(descriptor, 3); mask = mask or (1 shl 3) }
                // The current local is passed as the previous value and is replaced by the decoded
                // one, which may itself be null.
                4 -> { avatarUrl = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), avatarUrl); mask = mask or (1 shl 4) }
                5 -> { preferredLanguage = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), preferredLanguage); mask = mask or (1 shl 5) }
                6 -> { emailVerified = input.decodeBooleanElement(descriptor, 6); mask = mask or (1 shl 6) }
                7 -> { twoFactorEnabled = input.decodeBooleanElement(descriptor, 7); mask = mask or (1 shl 7) }
                8 -> { createdAt = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), createdAt); mask = mask or (1 shl 8) }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after the loop has seen the end marker.
        input.endStructure(descriptor)
        return ProfileResponse(
            seen1 = mask,
            id = id,
            uuid = uuid,
            name = name,
            email = email,
            avatarUrl = avatarUrl,
            preferredLanguage = preferredLanguage,
            emailVerified = emailVerified,
            twoFactorEnabled = twoFactorEnabled,
            createdAt = createdAt,
        )
    }
}
