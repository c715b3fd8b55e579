/*
 * Reads and writes PresignResponse as a structure with upload_url, object_key and an optional,
 * nullable integer expires_in. deserialize collects fields in whatever order the input gives them
 * and marks each one in a bit mask (1, 2, 4). It then hands the mask and raw values to the class
 * constructor. serialize always writes the two strings, but writes expires_in only when it is
 * non-null or the encoder asks for defaults.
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
object PresignResponseSerializer : GeneratedSerializer<PresignResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.dalrenia.android.models.PresignResponse",
        generatedSerializer = PresignResponseSerializer,
        elementsCount = 3
    ).apply {
        addElement("upload_url", isOptional = false)
        addElement("object_key", isOptional = false)
        // Marked optional, so input may omit expires_in; bit 4 then stays clear in the mask and
        // the local stays null.
        addElement("expires_in", isOptional = true)
    }

    /**
     * The order matches the descriptor indices; only slot 2 accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): PresignResponse {
        var seenMask = 0
        var uploadUrl: String? = null
        var objectKey: String? = null
        var expiresIn: Int? = null

        val input = decoder.beginStructure(descriptor)
        var finished = false

        while (!finished) {
            when (val idx = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> finished = true
                0 -> {
                    uploadUrl = input.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    objectKey = input.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    // The current local is passed as the previous value, and the result can be
                    // null when the input holds an explicit null; bit 4 is set either way, so a
                    // present null still counts as seen.
                    expiresIn = input.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), expiresIn)
                    seenMask = seenMask or 4
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        input.endStructure(descriptor)

        // The mask tells the constructor which fields were present, so it can apply defaults and reject missing required ones.
        return PresignResponse(
            seenMask,
            uploadUrl,
            objectKey,
            expiresIn
        )
    }

    override fun serialize(encoder: Encoder, value: PresignResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.uploadUrl)
        output.encodeStringElement(descriptor, 1, value.objectKey)

        // When the encoder skips defaults, a null expires_in is left out entirely rather than
        // written as null; a true shouldEncodeElementDefault forces it out even when null.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.expiresIn != null) {
            output.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.expiresIn)
        }

        output.endStructure(descriptor)
    }
}
