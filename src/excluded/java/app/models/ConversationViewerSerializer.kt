/*
 * Converts ConversationViewer values to and from a three-element structure: user_id and user_name
 * as plain strings and avatar_url as a nullable string. serialize always writes the two names and
 * writes avatar_url only when it is non-null or the encoder asks for defaults. deserialize
 * collects the elements as they come, marks each arrival in a bit mask, and passes the mask and
 * the possibly null values to the ConversationViewer constructor, which is left to deal with any
 * required element that never arrived.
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
object ConversationViewerSerializer : GeneratedSerializer<ConversationViewer> {

    /**
     * user_id and user_name are flagged as required and avatar_url as optional; these element
     * indices fix the order that childSerializers and the decode branches follow.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ConversationViewer", this, 3).apply {
        addElement("user_id", false)
        addElement("user_name", false)
        addElement("avatar_url", true)
    }

    override fun serialize(encoder: Encoder, value: ConversationViewer) {
        val output = encoder.beginStructure(descriptor)
        val userId = value.userId
        val avatarUrl = value.avatarUrl

        output.encodeStringElement(descriptor, 0, userId)
        output.encodeStringElement(descriptor, 1, value.userName)
        if (output.shouldEncodeElementDefault(descriptor, 2) || avatarUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), avatarUrl)
        }
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer as KSerializer<*>, stringSerializer as KSerializer<*>, stringSerializer.nullable as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): ConversationViewer {
        var userId: String? = null
        var userName: String? = null
        var avatarUrl: String? = null
        // Bit n is set when element n is read, so input holding only user_id and avatar_url gives
        // 0x1 or 0x4, which is 5.
        var mask = 0

        val input = decoder.beginStructure(descriptor)
        var readFields = true
        while (readFields) {
            val flag = input.decodeElementIndex(descriptor)
            if (flag != -1) {
                when (flag) {
                    0 -> {
                        userId = input.decodeStringElement(descriptor, 0)
                        mask = mask or 0x1
                    }
                    1 -> {
                        userName = input.decodeStringElement(descriptor, 1)
                        mask = mask or 0x2
                    }
                    2 -> {
                        // The earlier avatarUrl is passed as the previous value, which comes into
                        // play only if the input repeats the element.
                        avatarUrl = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), avatarUrl)
                        mask = mask or 0x4
                    }
                    else -> throw UnknownFieldException(flag)
                }
            } else {
                readFields = false
            }
        }
        input.endStructure(descriptor)

        return ConversationViewer(mask, userId, userName, avatarUrl)
    }
}
