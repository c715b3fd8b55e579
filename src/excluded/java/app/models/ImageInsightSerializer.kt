/*
 * Hand-written kotlinx.serialization serializer for ImageInsight that maps six snake_case keys to
 * its properties by a fixed index. The descriptor, childSerializers, serialize and deserialize all
 * depend on the same index order, so adding or moving a key means changing all four together.
 * Decoding accepts keys in any order and passes a mask of the keys it saw to the constructor.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ImageInsightSerializer : GeneratedSerializer<ImageInsight> {
    /**
     * The element count 6 must equal the number of addElement calls below, and passing this lets
     * the descriptor obtain its child serializers from childSerializers.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ImageInsight", this, 6)

    /**
     * This block runs after descriptor is initialised only because it is declared below it. Only
     * message_id is required here, so the other five keys may be absent from input.
     */
    init {
        descriptor.addElement("message_id", isOptional = false)
        descriptor.addElement("status", isOptional = true)
        descriptor.addElement("summary", isOptional = true)
        descriptor.addElement("extracted_text", isOptional = true)
        descriptor.addElement("model", isOptional = true)
        descriptor.addElement("updated_at", isOptional = true)
    }

    /**
     * Indices 0 and 1 are non-null strings and indices 2 to 5 are nullable strings, matching the
     * order registered in init.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val strSerializer = StringSerializer
        return arrayOf(
            strSerializer,
            strSerializer,
            strSerializer.nullable,
            strSerializer.nullable,
            strSerializer.nullable,
            strSerializer.nullable
        )
    }

    override fun serialize(encoder: Encoder, obj: ImageInsight) {
        val out = encoder.beginStructure(descriptor)
        val local0 = obj.messageId
        out.encodeStringElement(descriptor, 0, local0)
        // status is skipped when it equals "pending" unless the format asks for defaults. For
        // example, a status of "done" is always written, while "pending" is omitted under a format
        // that does not encode defaults.
        if (out.shouldEncodeElementDefault(descriptor, 1) || obj.status != "pending") {
            val local1 = obj.status
            out.encodeStringElement(descriptor, 1, local1)
        }
        // The nullable fields follow the same rule with null as their default, so a null value is
        // omitted unless the format asks for defaults.
        if (out.shouldEncodeElementDefault(descriptor, 2) || obj.summary != null) {
            val local2 = obj.summary
            out.encodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
        }
        if (out.shouldEncodeElementDefault(descriptor, 3) || obj.extractedText != null) {
            val local3 = obj.extractedText
            out.encodeNullableSerializableElement(descriptor, 3, StringSerializer, local3)
        }
        if (out.shouldEncodeElementDefault(descriptor, 4) || obj.model != null) {
            val local4 = obj.model
            out.encodeNullableSerializableElement(descriptor, 4, StringSerializer, local4)
        }
        if (out.shouldEncodeElementDefault(descriptor, 5) || obj.updatedAt != null) {
            val local5 = obj.updatedAt
            out.encodeNullableSerializableElement(descriptor, 5, StringSerializer, local5)
        }
        out.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ImageInsight {
        val dec = decoder.beginStructure(descriptor)

        // Bit n of loopIndex marks that element n was read. For example, input holding message_id
        // and summary yields 1 or 4 = 5, and a repeated key overwrites the value while leaving the
        // mask unchanged.
        var loopIndex = 0
        var flag = true
        var fieldMessage: String? = null
        var fieldStatus: String? = null
        var fieldSummary: String? = null
        var fieldExtracted: String? = null
        var fieldModel: String? = null
        var fieldUpdated: String? = null

        while (flag) {
            // An index of -1 signals the end of the object, and any index the when does not list
            // throws UnknownFieldException.
            val idx = dec.decodeElementIndex(descriptor)
            when (idx) {
                -1 -> flag = false
                0 -> {
                    fieldMessage = dec.decodeStringElement(descriptor, 0)
                    loopIndex = loopIndex or 1
                }
                1 -> {
                    fieldStatus = dec.decodeStringElement(descriptor, 1)
                    loopIndex = loopIndex or 2
                }
                2 -> {
                    fieldSummary = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, fieldSummary)
                    loopIndex = loopIndex or 4
                }
                3 -> {
                    fieldExtracted = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, fieldExtracted)
                    loopIndex = loopIndex or 8
                }
                4 -> {
                    fieldModel = dec.decodeNullableSerializableElement(descriptor, 4, StringSerializer, fieldModel)
                    loopIndex = loopIndex or 16
                }
                5 -> {
                    fieldUpdated = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, fieldUpdated)
                    loopIndex = loopIndex or 32
                }
                else -> throw UnknownFieldException(idx)
            }
        }

        dec.endStructure(descriptor)

        // Fields that were never seen are still null here, including status even though it has a
        // serialized default, and the constructor receives seenMask alongside them.
        return ImageInsight(
            seenMask = loopIndex,
            messageId = fieldMessage,
            status = fieldStatus,
            summary = fieldSummary,
            extractedText = fieldExtracted,
            model = fieldModel,
            updatedAt = fieldUpdated
        )
    }
}
