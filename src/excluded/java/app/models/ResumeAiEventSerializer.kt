/*
 * Encodes and decodes ResumeAiEvent as a structure of two required strings, type and
 * conversation_id, at indices 0 and 1. Both are always written, and deserialize throws
 * MissingFieldException when either key is absent. The index order used in the descriptor,
 * serialize, deserialize and childSerializers must stay the same.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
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
object ResumeAiEventSerializer : GeneratedSerializer<ResumeAiEvent> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dalrenia.android.models.ResumeAiEvent") {
            element("type", String.serializer().descriptor)
            element("conversation_id", String.serializer().descriptor)
        }

    override fun serialize(encoder: Encoder, value: ResumeAiEvent) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.type)
            encodeStringElement(descriptor, 1, value.conversationId)
        }
    }

    /**
     * Keys may arrive in either order. The loop records each one by index and stops at
     * DECODE_DONE, and any index beyond 1 raises UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): ResumeAiEvent =
        decoder.decodeStructure(descriptor) {
            var type: String? = null
            var conversationId: String? = null

            while (true) {
                when (val idx = decodeElementIndex(descriptor)) {
                    0 -> type = decodeStringElement(descriptor, 0)
                    1 -> conversationId = decodeStringElement(descriptor, 1)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(idx)
                }
            }
            // The elvis checks run in argument order, so when both keys are missing the exception
            // names type.
            ResumeAiEvent(
                type = type ?: throw MissingFieldException("type", descriptor.serialName),
                conversationId = conversationId ?: throw MissingFieldException("conversation_id", descriptor.serialName)
            )
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer())
}
