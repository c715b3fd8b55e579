/*
 * Converts InboxCounts to and from a structure of six integer counters, all declared optional in
 * the descriptor. serialize leaves out any counter equal to 0 unless the format asks for defaults.
 * deserialize starts every counter at 0 and overwrites only those that appear. A bit mask built
 * during decoding records which counters were present and is passed to the constructor with the
 * values.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object InboxCountsSerializer: GeneratedSerializer<InboxCounts> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.InboxCounts", this, 6).apply {
    addElement("all", true)
    // IntSerializer
    addElement("open", true)
    // IntSerializer
    addElement("pending", true)
    // IntSerializer
    addElement("snoozed", true)
    // IntSerializer
    addElement("resolved", true)
    // IntSerializer
    addElement("starred", true)
    // IntSerializer
  }

  override fun serialize(encoder: Encoder, `value`: InboxCounts) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    // A counter is written when the format's shouldEncodeElementDefault says so or when it differs
    // from 0. For example, all = 5 with the rest 0 yields only the all element under a format that
    // skips defaults.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.all != 0) {
      output.encodeIntElement(descriptor, 0, value.all)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.open != 0) {
      output.encodeIntElement(descriptor, 1, value.open)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.pending != 0) {
      output.encodeIntElement(descriptor, 2, value.pending)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.snoozed != 0) {
      output.encodeIntElement(descriptor, 3, value.snoozed)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.resolved != 0) {
      output.encodeIntElement(descriptor, 4, value.resolved)
    }
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.starred != 0) {
      output.encodeIntElement(descriptor, 5, value.starred)
    }
    output.endStructure(descriptor)
  }

  /**
   * Six IntSerializer entries, one per descriptor index from all (0) to starred (5); their order
   * must stay aligned with the descriptor.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer
  )

  override fun deserialize(decoder: Decoder): InboxCounts {
    var bitMask0: Int = 0
    var all: Int = 0
    var open: Int = 0
    var pending: Int = 0
    var snoozed: Int = 0
    var resolved: Int = 0
    var starred: Int = 0
    val input: CompositeDecoder = decoder.beginStructure(descriptor)

    var loop_label_0: Boolean = true
    // Elements may arrive in any order, and each case stores its value and ORs in bit 1 shl index,
    // so input holding only open and starred gives a mask of 0b100010. -1 ends the loop and
    // unknown indices throw.
    while(loop_label_0) {
      when (val index: Int = input.decodeElementIndex(descriptor)) {

        0 -> {
          all = input.decodeIntElement(descriptor, 0)
          bitMask0 = bitMask0 or 0b1
        }

        1 -> {
          open = input.decodeIntElement(descriptor, 1)
          bitMask0 = bitMask0 or 0b10
        }

        2 -> {
          pending = input.decodeIntElement(descriptor, 2)
          bitMask0 = bitMask0 or 0b100
        }

        3 -> {
          snoozed = input.decodeIntElement(descriptor, 3)
          bitMask0 = bitMask0 or 0b1000
        }

        4 -> {
          resolved = input.decodeIntElement(descriptor, 4)
          bitMask0 = bitMask0 or 0b10000
        }

        5 -> {
          starred = input.decodeIntElement(descriptor, 5)
          bitMask0 = bitMask0 or 0b100000
        }

        -1 -> loop_label_0 = false
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)

    return InboxCounts(bitMask0, all, open, pending, snoozed, resolved, starred)
  }
}
