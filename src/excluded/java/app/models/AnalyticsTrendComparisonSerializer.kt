/*
 * Converts AnalyticsTrendComparison to and from a structured form by hand, using four named
 * elements. Each element is an optional, nullable AnalyticsTrendData handled by
 * AnalyticsTrendDataSerializer. The descriptor fixes the element names and their indices 0 to 3.
 * deserialize maps each decoded index back to a local and builds the object once the decoder
 * reports DECODE_DONE, while serialize writes the elements in index order. Both methods open and
 * close the structure with the same descriptor, so elements are only read or written between those
 * two calls.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Serializer(forClass = AnalyticsTrendComparison::class)
object AnalyticsTrendComparisonSerializer : GeneratedSerializer<AnalyticsTrendComparison> {
  /**
   * The serial name is the Java canonical name of AnalyticsTrendComparison, and the element count
   * of 4 must equal the number of addElement calls below. The true flag marks every element
   * optional, so input may omit any of them.
   */
  override final val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(AnalyticsTrendComparison::class.java.canonicalName, this, 4)
          .apply {
        addElement("conversations", true)
        addElement("visitors", true)
        addElement("total_messages", true)
        addElement("ai_handled", true)
      }

  /**
   * Listed in descriptor index order; each is nullable, so an explicit null in the input is
   * accepted for any element.
   */
  override final fun childSerializers(): Array<KSerializer<*>> = arrayOf(AnalyticsTrendDataSerializer.nullable,
      AnalyticsTrendDataSerializer.nullable, AnalyticsTrendDataSerializer.nullable,
      AnalyticsTrendDataSerializer.nullable)

  override final fun deserialize(decoder: Decoder): AnalyticsTrendComparison {
    val dec = decoder.beginStructure(descriptor)
    var conversations: AnalyticsTrendData? = null
    var visitors: AnalyticsTrendData? = null
    var total_messages: AnalyticsTrendData? = null
    var ai_handled: AnalyticsTrendData? = null
    // Indices arrive in input order, not descriptor order. For input holding only "visitors", the
    // loop sees 1 and then DECODE_DONE, leaving the other three null. A repeated key overwrites
    // the earlier value, and an index outside 0..3 throws UnknownFieldException.
    loop1@ while (true) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@loop1
        0 -> conversations = dec.decodeNullableSerializableElement(descriptor, 0,
            AnalyticsTrendDataSerializer, conversations)
        1 -> visitors = dec.decodeNullableSerializableElement(descriptor, 1,
            AnalyticsTrendDataSerializer, visitors)
        2 -> total_messages = dec.decodeNullableSerializableElement(descriptor, 2,
            AnalyticsTrendDataSerializer, total_messages)
        3 -> ai_handled = dec.decodeNullableSerializableElement(descriptor, 3,
            AnalyticsTrendDataSerializer, ai_handled)
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(descriptor)
    // Elements that never arrived reach the constructor as null, which matches their optional
    // flags.
    return AnalyticsTrendComparison(conversations = conversations, visitors = visitors,
        total_messages = total_messages, ai_handled = ai_handled)
  }

  override final fun serialize(encoder: Encoder, value: AnalyticsTrendComparison) {
    val enc = encoder.beginStructure(descriptor)
    // A null element is left out only when the encoder does not ask for defaults; when defaults
    // are requested, the null is written explicitly.
    if (!enc.shouldEncodeElementDefault(descriptor, 0) && value.conversations == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 0,
          AnalyticsTrendDataSerializer, value.conversations)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 1) && value.visitors == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 1,
          AnalyticsTrendDataSerializer, value.visitors)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 2) && value.total_messages == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 2,
          AnalyticsTrendDataSerializer, value.total_messages)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 3) && value.ai_handled == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 3,
          AnalyticsTrendDataSerializer, value.ai_handled)
    }
    enc.endStructure(descriptor)
  }
}
