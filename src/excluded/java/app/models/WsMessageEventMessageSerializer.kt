/*
 * Converts WsMessageEventMessage to and from a nine-element structure in which id, sender_type,
 * created_at and sequence are required and the other five are nullable and optional. serialize
 * writes the required elements unconditionally, interleaved in index order with optional ones that
 * are skipped when null unless the format asks for defaults. deserialize tracks the elements it
 * reads in a bit mask, then throws when any required bit is clear. The attachments serializer is
 * taken from WsMessageEventMessage.childSerializers() at index 8, so these index positions must
 * match there as well.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WsMessageEventMessageSerializer : GeneratedSerializer<WsMessageEventMessage> {
    /**
     * The index order here is the numbering used by the seen bits. For example, created_at at
     * index 5 is bit 0x20 and sequence at index 6 is bit 0x40.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WsMessageEventMessage", WsMessageEventMessageSerializer, 9).apply {
            addElement("id", false)
            addElement("content", true)
            addElement("sender_type", false)
            addElement("sender_id", true)
            addElement("sender_name", true)
            addElement("created_at", false)
            addElement("sequence", false)
            addElement("content_type", true)
            addElement("attachments", true)
        }

    /**
     * The attachments entry takes the list serializer from the model's own childSerializers and
     * wraps it as nullable, while serialize and deserialize pass the unwrapped list serializer
     * into their nullable element calls.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
            String.serializer().nullable,
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            Int.serializer(),
            String.serializer().nullable,
            (WsMessageEventMessage.childSerializers()[8] as KSerializer<List<WsAttachment>>).nullable)

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: WsMessageEventMessage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        val condition1 = output.shouldEncodeElementDefault(descriptor, 1)
        val nonNullValue1 = value.content
        val condition2 = condition1 ||
            nonNullValue1 != null

        if(condition2) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), nonNullValue1)
        }
        // sender_type is required, so it is written with no default check, between the optional
        // content and sender_id elements.
        output.encodeStringElement(descriptor, 2, value.senderType)
        val condition3 = output.shouldEncodeElementDefault(descriptor, 3)
        val nonNullValue3 = value.senderId
        val condition4 = condition3 ||
            nonNullValue3 != null

        if(condition4) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), nonNullValue3)
        }
        val condition5 = output.shouldEncodeElementDefault(descriptor, 4)
        val nonNullValue5 = value.senderName
        val condition6 = condition5 ||
            nonNullValue5 != null

        if(condition6) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), nonNullValue5)
        }
        output.encodeStringElement(descriptor, 5, value.createdAt)
        // sequence is a plain Int and is written even when it is 0, because it has no default to
        // skip.
        output.encodeIntElement(descriptor, 6, value.sequence)
        val condition7 = output.shouldEncodeElementDefault(descriptor, 7)
        val nonNullValue7 = value.contentType
        val condition8 = condition7 ||
            nonNullValue7 != null

        if(condition8) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), nonNullValue7)
        }
        // Only null counts as the default for attachments. An empty list is not null, so it is
        // written as an empty list.
        val condition9 = output.shouldEncodeElementDefault(descriptor, 8)
        val nonNullValue9 = value.attachments
        val condition10 = condition9 ||
            nonNullValue9 != null

        if(condition10) {
            output.encodeNullableSerializableElement(descriptor, 8,
                    WsMessageEventMessage.childSerializers()[8] as KSerializer<List<WsAttachment>>, nonNullValue9)
        }
        output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): WsMessageEventMessage {
        val input = decoder.beginStructure(descriptor)
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: String? = null
        // local6 starts at 0, but a missing sequence fails the mask check, so this 0 never reaches
        // the result unread.
        var local6 = 0
        var local7: String? = null
        var local8: List<WsAttachment>? = null
        // Bit i marks element i as read. For example, id, sender_type and created_at give 0x1 |
        // 0x4 | 0x20 = 0x25.
        var seen = 0
        loop@ while (true) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    local0 = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    seen = seen or 0x2
                }
                2 -> {
                    local2 = input.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    local3 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                    seen = seen or 0x8
                }
                4 -> {
                    local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                    seen = seen or 0x10
                }
                5 -> {
                    local5 = input.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    local6 = input.decodeIntElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    local7 = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
                    seen = seen or 0x80
                }
                8 -> {
                    local8 = input.decodeNullableSerializableElement(descriptor, 8,
                            WsMessageEventMessage.childSerializers()[8] as KSerializer<List<WsAttachment>>, local8)
                    seen = seen or 0x100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The required mask is 0x1 | 0x4 | 0x20 | 0x40 = 0x65. For example, seen = 0x25 gives 0x25
        // and 0x65 = 0x25, which is not 0x65, so the missing sequence is reported.
        input.endStructure(descriptor)
        // id, sender_type, created_at and sequence must be present
        if (seen.and(0x65) != 0x65) throwMissingFieldException(seen, 0x65, descriptor)
        // The !! calls cannot fail after the mask check. Absent optional elements stay null, which
        // is their default.
        return WsMessageEventMessage(
            id = local0!!,
            content = local1,
            senderType = local2!!,
            senderId = local3,
            senderName = local4,
            createdAt = local5!!,
            sequence = local6,
            contentType = local7,
            attachments = local8,
        )
    }
}
