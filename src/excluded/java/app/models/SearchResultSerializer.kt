/*
 * Converts SearchResult to and from a six-element structure. Four required strings identify the
 * conversation, message, snippet and sender type, followed by an optional creation time and
 * visitor name. Serialize always writes the four required strings and writes the two nullable ones
 * only when non-null or when defaults are requested. Deserialize reads elements in any order the
 * decoder gives, records each in a bit mask, and passes that mask with the values to the
 * SearchResult constructor. The descriptor, both methods and childSerializers share the element
 * indices, so they must stay in step.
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
object SearchResultSerializer : GeneratedSerializer<SearchResult> {
    /**
     * The first four elements are marked not optional and the last two optional. The count 6 must
     * equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.SearchResult", this, 6).apply {
        addElement("conversation_id", false)
        addElement("message_id", false)
        addElement("content_snippet", false)
        addElement("sender_type", false)
        addElement("created_at", true)
        addElement("visitor_name", true)
    }

    override fun serialize(encoder: Encoder, value: SearchResult) {
        val conversationId = value.conversation_id
        val messageId = value.message_id
        val contentSnippet = value.content_snippet
        val senderType = value.sender_type
        val createdAt = value.created_at
        val visitorName = value.visitor_name
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Required strings have no default, so no shouldEncodeElementDefault check guards them.
        // They are written in index order 0 to 3.
        output.encodeStringElement(desc, 0, conversationId)
        output.encodeStringElement(desc, 1, messageId)
        output.encodeStringElement(desc, 2, contentSnippet)
        output.encodeStringElement(desc, 3, senderType)
        // Null optional elements are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(desc, 4) || createdAt != null) {
            output.encodeNullableSerializableElement(desc, 4, String.serializer(), createdAt)
        }
        if (output.shouldEncodeElementDefault(desc, 5) || visitorName != null) {
            output.encodeNullableSerializableElement(desc, 5, String.serializer(), visitorName)
        }
        output.endStructure(desc)
    }

    /**
     * Four plain string serializers, then two nullable ones, matching descriptor indices 0 to 5.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): SearchResult {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var conversationId : String? = null
        var messageId : String? = null
        var contentSnippet : String? = null
        var senderType : String? = null
        var createdAt : String? = null
        var visitorName : String? = null
        // Bit mask of the elements read from the input
        var seen = 0
        var running = true
        while (running) {
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> running = false
                0 -> {
                    conversationId = input.decodeStringElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    messageId = input.decodeStringElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    contentSnippet = input.decodeStringElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    senderType = input.decodeStringElement(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    createdAt = input.decodeNullableSerializableElement(desc, 4, String.serializer(), createdAt)
                    seen = seen or 16
                }
                5 -> {
                    visitorName = input.decodeNullableSerializableElement(desc, 5, String.serializer(), visitorName)
                    seen = seen or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // A required string that never appeared reaches the constructor as null, with its mask bit
        // clear.
        return SearchResult(seen, conversationId, messageId, contentSnippet, senderType, createdAt, visitorName)
    }
}
