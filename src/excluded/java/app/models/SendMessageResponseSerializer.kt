/*
 * Converts SendMessageResponse to and from a five-element structure keyed message_id,
 * conversation_id, sequence, status and ai_expected. The first four are required in both
 * directions: deserialize throws MissingFieldException when any of them is absent, and serialize
 * always writes them. ai_expected defaults to false and is written only when it is true or when
 * the format asks for defaults. The indices in descriptor, childSerializers, deserialize and
 * serialize must stay aligned.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SendMessageResponseSerializer : GeneratedSerializer<SendMessageResponse> {
  // Element descriptors are taken from childSerializers(), index for index.
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.dalrenia.android.models.SendMessageResponse")
      {
      val children = childSerializers()
      element("message_id", children[0].descriptor)
      element("conversation_id", children[1].descriptor)
      element("sequence", children[2].descriptor)
      element("status", children[3].descriptor)
      // ai_expected is the only optional element, so its absence is not an error.
      element("ai_expected", children[4].descriptor, isOptional = true)
  }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), String.serializer(), Int.serializer(), String.serializer(),
              Boolean.serializer())

  override fun deserialize(decoder: Decoder): SendMessageResponse {
    val dec = decoder.beginStructure(descriptor)
    var messageId: String? = null
    var conversationId: String? = null
    // sequence is held as Int? so that null can mark a missing key; a decoded value is never null.
    var sequence: Int? = null
    var status: String? = null
    // aiExpected starts at false, the same value serialize treats as the default, so an omitted
    // key reads back unchanged.
    var aiExpected: Boolean? = false
    while(true) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> messageId = dec.decodeStringElement(descriptor, 0)
        1 -> conversationId = dec.decodeStringElement(descriptor, 1)
        2 -> sequence = dec.decodeIntElement(descriptor, 2)
        3 -> status = dec.decodeStringElement(descriptor, 3)
        4 -> aiExpected = dec.decodeBooleanElement(descriptor, 4)
        else -> throw SerializationException("Unknown element index $index")
      }
    }
    dec.endStructure(descriptor)
    // Required fields are checked in argument order after endStructure, so when several keys are
    // missing the exception names message_id first.
    return SendMessageResponse(
        messageId = messageId ?: throw MissingFieldException("message_id", descriptor.serialName),
        conversationId = conversationId ?: throw MissingFieldException("conversation_id",
        descriptor.serialName),
        sequence = sequence ?: throw MissingFieldException("sequence", descriptor.serialName),
        status = status ?: throw MissingFieldException("status", descriptor.serialName),
        aiExpected = aiExpected!!,
    )
  }

  override fun serialize(encoder: Encoder, value: SendMessageResponse) {
    val comp = encoder.beginStructure(descriptor)
    comp.encodeStringElement(descriptor, 0, value.messageId)
    comp.encodeStringElement(descriptor, 1, value.conversationId)
    comp.encodeIntElement(descriptor, 2, value.sequence)
    comp.encodeStringElement(descriptor, 3, value.status)
    // For example, a false aiExpected is skipped under a format that omits defaults and is read
    // back as false.
    if (comp.shouldEncodeElementDefault(descriptor, 4) || value.aiExpected) comp.encodeBooleanElement(descriptor, 4, value.aiExpected)
    comp.endStructure(descriptor)
  }
}
