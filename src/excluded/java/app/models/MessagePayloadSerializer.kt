/*
 * Maps MessagePayload to and from a fifteen-element structure with four required fields (id,
 * conversation_id, sequence, sender_type) and eleven optional ones. The attachments element uses
 * the entry at index 8 of MessagePayload.serializers, read through its value property and cast to
 * a list-of-MessageAttachment serializer. descriptor, serialize, deserialize and childSerializers
 * all read that same slot. Each optional field is written only when it differs from its default,
 * and deserialize restores those defaults when a key is absent, so values round-trip. Indices 0 to
 * 14 must stay in step across all four members.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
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
@Suppress("UNCHECKED_CAST")
object MessagePayloadSerializer : GeneratedSerializer<MessagePayload> {
    /**
     * The Kotlin property is messageId but its wire key is id. Every other key is the snake_case
     * form of the property that serialize and deserialize handle at the same position.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.MessagePayload") {
            element("id", String.serializer().descriptor)
            element("conversation_id", String.serializer().descriptor)
            element("sequence", Int.serializer().descriptor)
            element("sender_type", String.serializer().descriptor)
            element("sender_id", String.serializer().nullable.descriptor, isOptional = true)
            element("sender_name", String.serializer().nullable.descriptor, isOptional = true)
            element("content", String.serializer().nullable.descriptor, isOptional = true)
            // content_type is optional but not nullable. An absent key yields the text default,
            // and a present value must be a string.
            element("content_type", String.serializer().descriptor, isOptional = true)
            // The attachments descriptor comes from the shared serializer table rather than being
            // built here, so the element's shape follows whatever serializer MessagePayload keeps
            // at slot 8. The cast assumes that serializer handles List<MessageAttachment>.
            element(
                "attachments",
                (MessagePayload.serializers[8].value as KSerializer<List<MessageAttachment>>).nullable.descriptor,
                isOptional = true
            )
            element("is_internal", Boolean.serializer().descriptor, isOptional = true)
            element("status", String.serializer().descriptor, isOptional = true)
            element("read_at", String.serializer().nullable.descriptor, isOptional = true)
            element("created_at", String.serializer().nullable.descriptor, isOptional = true)
            element("edited_at", String.serializer().nullable.descriptor, isOptional = true)
            element("ai_model", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: MessagePayload) {
        encoder.encodeStructure(descriptor) {
            // Fetched at the start of the call so that the attachments branch below uses the same
            // table entry as the descriptor.
            val serializers = MessagePayload.serializers
            encodeStringElement(descriptor, 0, value.messageId)
            encodeStringElement(descriptor, 1, value.conversationId)
            encodeIntElement(descriptor, 2, value.sequence)
            encodeStringElement(descriptor, 3, value.senderType)
            if (shouldEncodeElementDefault(descriptor, 4) || value.senderId != null)
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.senderId)
            if (shouldEncodeElementDefault(descriptor, 5) || value.senderName != null)
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.senderName)
            if (shouldEncodeElementDefault(descriptor, 6) || value.content != null)
                encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.content)
            // contentType and status are compared against string defaults rather than null. For
            // example, a contentType of text is omitted, while image is written.
            if (shouldEncodeElementDefault(descriptor, 7) || value.contentType != "text")
                encodeStringElement(descriptor, 7, value.contentType)
            if (shouldEncodeElementDefault(descriptor, 8) || value.attachments != null)
                encodeNullableSerializableElement(
                    descriptor, 8,
                    serializers[8].value as KSerializer<List<MessageAttachment>>,
                    value.attachments
                )
            // isInternal is written only when true, since false is its default. With
            // encodeDefaults on, false is written as well.
            if (shouldEncodeElementDefault(descriptor, 9) || value.isInternal)
                encodeBooleanElement(descriptor, 9, value.isInternal)
            // A status of delivered is left out of the output. Any other value, such as read, is
            // written so that the decoder does not replace it with the default.
            if (shouldEncodeElementDefault(descriptor, 10) || value.status != "delivered")
                encodeStringElement(descriptor, 10, value.status)
            if (shouldEncodeElementDefault(descriptor, 11) || value.readAt != null)
                encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.readAt)
            if (shouldEncodeElementDefault(descriptor, 12) || value.createdAt != null)
                encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.createdAt)
            if (shouldEncodeElementDefault(descriptor, 13) || value.editedAt != null)
                encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.editedAt)
            if (shouldEncodeElementDefault(descriptor, 14) || value.aiModel != null)
                encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.aiModel)
        }
    }

    /**
     * Collects each element into a nullable local, accepting keys in any order and keeping the
     * last occurrence. Required-field checks and defaults are applied only after DECODE_DONE.
     */
    override fun deserialize(decoder: Decoder): MessagePayload =
        decoder.decodeStructure(descriptor) {
            val serializers = MessagePayload.serializers
            var messageId: String? = null
            var conversationId: String? = null
            // Held as Int? so that a missing sequence can be told apart from a real 0 and reported
            // as missing.
            var sequence: Int? = null
            var senderType: String? = null
            var senderId: String? = null
            var senderName: String? = null
            var content: String? = null
            var contentType: String? = null
            var attachments: List<MessageAttachment>? = null
            // Starts false, the same default that serialize skips, so an absent is_internal key
            // yields false.
            var isInternal = false
            var status: String? = null
            var readAt: String? = null
            var createdAt: String? = null
            var editedAt: String? = null
            var aiModel: String? = null

            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> messageId = decodeStringElement(descriptor, 0)
                    1 -> conversationId = decodeStringElement(descriptor, 1)
                    2 -> sequence = decodeIntElement(descriptor, 2)
                    3 -> senderType = decodeStringElement(descriptor, 3)
                    4 -> senderId = decodeNullableSerializableElement(descriptor, 4, String.serializer(), senderId)
                    5 -> senderName = decodeNullableSerializableElement(descriptor, 5, String.serializer(), senderName)
                    6 -> content = decodeNullableSerializableElement(descriptor, 6, String.serializer(), content)
                    7 -> contentType = decodeStringElement(descriptor, 7)
                    8 -> attachments = decodeNullableSerializableElement(
                        descriptor, 8,
                        serializers[8].value as KSerializer<List<MessageAttachment>>,
                        attachments
                    )
                    9 -> isInternal = decodeBooleanElement(descriptor, 9)
                    10 -> status = decodeStringElement(descriptor, 10)
                    11 -> readAt = decodeNullableSerializableElement(descriptor, 11, String.serializer(), readAt)
                    12 -> createdAt = decodeNullableSerializableElement(descriptor, 12, String.serializer(), createdAt)
                    13 -> editedAt = decodeNullableSerializableElement(descriptor, 13, String.serializer(), editedAt)
                    14 -> aiModel = decodeNullableSerializableElement(descriptor, 14, String.serializer(), aiModel)
                    // Indices outside 0 to 14 raise UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
            // Required fields must be present; optional ones fall back to their defaults.
            MessagePayload(
                messageId = messageId ?: throw MissingFieldException("id", descriptor.serialName),
                conversationId = conversationId ?: throw MissingFieldException("conversation_id", descriptor.serialName),
                sequence = sequence ?: throw MissingFieldException("sequence", descriptor.serialName),
                senderType = senderType ?: throw MissingFieldException("sender_type", descriptor.serialName),
                senderId = senderId,
                senderName = senderName,
                content = content,
                contentType = contentType ?: "text",
                attachments = attachments,
                isInternal = isInternal,
                status = status ?: "delivered",
                readAt = readAt,
                createdAt = createdAt,
                editedAt = editedAt,
                aiModel = aiModel
            )
        }

    /**
     * Entries must line up with the descriptor indices. Slots 7 and 10 are plain String
     * serializers because content_type and status are not nullable. Slot 8 wraps the shared
     * attachments serializer with nullable to match the optional, nullable attachments field.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = MessagePayload.serializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            (serializers[8].value as KSerializer<List<MessageAttachment>>).nullable,
            Boolean.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }
}
