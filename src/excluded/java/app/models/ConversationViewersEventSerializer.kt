/*
 * Converts ConversationViewersEvent to and from a structured format with three elements: type and
 * conversation_id, which decoding requires, and viewers, which may be absent. deserialize records
 * each element it reads as a bit in seen and rejects input that lacks either required one.
 * serialize always writes both strings, and writes viewers only when the list is non-empty or the
 * format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ConversationViewersEventSerializer : GeneratedSerializer<ConversationViewersEvent> {
    /**
     * false marks type and conversation_id as required and true lets viewers be missing; indices 0
     * to 2 must match childSerializers, serialize and deserialize.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        object : PluginGeneratedSerialDescriptor(
            "com.dalrenia.android.models.ConversationViewersEvent",
            this,
            3,
        ) {
        init {
            addElement("type", false)
            addElement("conversation_id", false)
            addElement("viewers", true)
        }
    }

    // Serializer of the viewers list, created on first use
    private val viewersSerializer by lazy(LazyThreadSafetyMode.PUBLICATION) {
        ListSerializer(ConversationViewer.serializer())
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            viewersSerializer,
        )
    }

    override fun serialize(encoder: Encoder, value: ConversationViewersEvent) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        val type = value.type
        val viewers = value.viewers
        composite.encodeStringElement(serialDesc, 0, type)
        composite.encodeStringElement(serialDesc, 1, value.conversationId)
        // The comparison is list equality, so any empty viewers list counts as the default and is
        // omitted unless defaults are requested.
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || viewers != emptyList<Any>()) composite.encodeSerializableElement(serialDesc, 2, viewersSerializer, viewers)
        composite.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): ConversationViewersEvent {
        val serialDesc = descriptor
        val inputChar = decoder.beginStructure(serialDesc)
        var type: String? = null
        var conversationId: String? = null
        var viewers: List<ConversationViewer>? = null
        // The bits are 1 for type, 2 for conversationId and 4 for viewers, and only the low two
        // are checked after the loop.
        var seen = 0
        loop@ while (true) {
            val index = inputChar.decodeElementIndex(serialDesc)
            when (index) {
                -1 -> break@loop
                0 -> {
                    type = inputChar.decodeStringElement(serialDesc, 0)
                    seen = seen or 1
                }
                1 -> {
                    conversationId = inputChar.decodeStringElement(serialDesc, 1)
                    seen = seen or 2
                }
                2 -> {
                    viewers = inputChar.decodeSerializableElement(serialDesc, 2, viewersSerializer, viewers)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        inputChar.endStructure(serialDesc)
        // type and conversation_id are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, serialDesc)
        // The !! calls cannot fail after the check above, which ensures both strings were decoded;
        // an absent viewers becomes an empty list.
        return ConversationViewersEvent(type!!, conversationId!!, viewers ?: emptyList())
    }
}
