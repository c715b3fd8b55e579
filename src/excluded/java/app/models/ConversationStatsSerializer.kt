/*
 * Serializes ConversationStats as seven integer counters (total, open, pending, resolved,
 * unassigned, needs_attention and today) and rebuilds it from them. Each counter is written only
 * when it is non-zero, unless the encoder asks for defaults; a stats object with only total = 5
 * therefore produces just the total key. Decoding collects the counters by element index into
 * locals that start at zero, then calls the constructor positionally with a presence mask in
 * front.
 */
package app.models

import nc.KSerializer
import nc.UnknownFieldException
import pc.SerialDescriptor
import qc.CompositeDecoder
import app.support.CompositeEncoder
import qc.Decoder
import qc.Encoder
import rc.GeneratedSerializer
import rc.IntSerializer
import rc.PluginGeneratedSerialDescriptor

object ConversationStatsSerializer : GeneratedSerializer<ConversationStats> {
  /**
   * Element indices 0 to 6 follow this order, and serialize, childSerializers and deserialize all
   * rely on it, so inserting a key in the middle shifts every later index.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ConversationStats", this, 7).apply {
    addElement("total", true)
    addElement("open", true)
    addElement("pending", true)
    addElement("resolved", true)
    addElement("unassigned", true)
    addElement("needs_attention", true)
    addElement("today", true)
  }

  override fun serialize(encoder: Encoder, `value`: ConversationStats) {
    val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 0) || value.total != 0) {
      `output`.encodeIntElement(descriptor, 0, value.total)
    }
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 1) || value.open != 0) {
      `output`.encodeIntElement(descriptor, 1, value.open)
    }
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 2) || value.pending != 0) {
      `output`.encodeIntElement(descriptor, 2, value.pending)
    }
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 3) || value.resolved != 0) {
      `output`.encodeIntElement(descriptor, 3, value.resolved)
    }
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 4) || value.unassigned != 0) {
      `output`.encodeIntElement(descriptor, 4, value.unassigned)
    }
    // The key is needs_attention while the property is needsAttention; only the descriptor carries
    // the wire name.
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 5) || value.needsAttention != 0) {
      `output`.encodeIntElement(descriptor, 5, value.needsAttention)
    }
    if (`output`.shouldEncodeElementDefault(this@ConversationStatsSerializer.descriptor, 6) || value.today != 0) {
      `output`.encodeIntElement(descriptor, 6, value.today)
    }
    `output`.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Seven IntSerializer entries, one per element; the count must match the seven elements
    // declared in the descriptor.
    return arrayOf(IntSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer,
        IntSerializer, IntSerializer)
  }

  override fun deserialize(decoder: Decoder): ConversationStats {
    val `output`: CompositeDecoder = decoder.beginStructure(descriptor)
    // Every local starts at 0, so a counter absent from the input reads as 0, just as an encoded
    // zero would have been omitted.
    var field1: Int = 0
    var field2: Int = 0
    var field3: Int = 0
    var field4: Int = 0
    var field5: Int = 0
    var field6: Int = 0
    var field7: Int = 0
    // Keys may arrive in any order, and each branch stores its value by index; an index outside 0
    // to 6 throws UnknownFieldException.
    label@while (true) {
      when (val i: Int = `output`.decodeElementIndex(descriptor)) {
        0 -> {
          field1 = `output`.decodeIntElement(descriptor, i)
        }
        1 -> {
          field2 = `output`.decodeIntElement(descriptor, i)
        }
        2 -> {
          field3 = `output`.decodeIntElement(descriptor, i)
        }
        3 -> {
          field4 = `output`.decodeIntElement(descriptor, i)
        }
        4 -> {
          field5 = `output`.decodeIntElement(descriptor, i)
        }
        5 -> {
          field6 = `output`.decodeIntElement(descriptor, i)
        }
        6 -> {
          field7 = `output`.decodeIntElement(descriptor, i)
        }
        CompositeDecoder.DECODE_DONE -> break@label
        else -> throw UnknownFieldException(index = i)
      }
    }
    // The constructor call below is positional, so swapping two locals would silently swap two
    // counters.
    `output`.endStructure(descriptor)
    // Fields map by index: field6 is element 5, needs_attention. field7 is element 6, today.
    // Every value is given (a missing key is 0 already), so the mask marks all seven.
    return ConversationStats(0x7F,
      field1,
      field2,
      field3,
      field4,
      field5,
      field6,
      field7)
  }
}
