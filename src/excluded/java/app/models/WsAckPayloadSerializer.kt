/*
 * Converts WsAckPayload to and from kotlinx.serialization formats as three fields: a nullable
 * client_id, a required message_id string and an int sequence. Decoding takes elements in whatever
 * order the format yields them and records each one seen in a bit mask, which goes to the
 * WsAckPayload constructor with the values. Encoding writes client_id only when it is non-null or
 * the format asks for defaults.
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
public object WsAckPayloadSerializer : GeneratedSerializer<WsAckPayload> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WsAckPayload", this, 3).apply {
      // Passing true marks client_id as optional, so input may leave it out.
      addElement("client_id", true)
      addElement("message_id", false)
      addElement("sequence", false)
  }

  /**
   * Entries follow descriptor indices 0 to 2, so their order must match the addElement calls.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable,
      String.serializer(),
      Int.serializer(),
  )

  override fun deserialize(decoder: Decoder): WsAckPayload {
    val decoder = decoder.beginStructure(descriptor)
    // Bit 0 marks client_id, bit 1 message_id and bit 2 sequence; input holding only message_id
    // and sequence ends as 0b110.
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    var local2: Int = 0
    var done = false
    while (!done) {
      val index = decoder.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> done = true
        0 -> {
          // The current local0 is passed as the previous value in case the key appears more than
          // once.
          local0 = decoder.decodeNullableSerializableElement(descriptor, 0,
              String.serializer(), local0)
          bitMask0 = bitMask0 or 0b1
        }
        1 -> {
          local1 = decoder.decodeStringElement(descriptor, 1)
          bitMask0 = bitMask0 or 0b10
        }
        2 -> {
          local2 = decoder.decodeIntElement(descriptor, 2)
          bitMask0 = bitMask0 or 0b100
        }
        else -> throw UnknownFieldException(index)
      }
    }
    decoder.endStructure(descriptor)
    // Arguments go in the order mask, sequence, clientId, messageId, which is not the descriptor's
    // index order.
    return WsAckPayload(
      bitMask0,
      local2,
      local0,
      local1,
    )
  }

  override fun serialize(encoder: Encoder, `value`: WsAckPayload) {
    val compositeOutput = encoder.beginStructure(descriptor)
    val tmp0_safe_receiver = value.clientId
    // A null clientId is skipped unless the format encodes default values.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || tmp0_safe_receiver != null) {
      compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(),
          tmp0_safe_receiver)
    }
    compositeOutput.encodeStringElement(descriptor, 1, value.messageId)
    compositeOutput.encodeIntElement(descriptor, 2, value.sequence)
    compositeOutput.endStructure(descriptor)
  }
}
