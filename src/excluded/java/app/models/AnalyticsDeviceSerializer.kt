/*
 * Converts AnalyticsDevice to and from a three-element structure with the keys type, count and
 * percentage. Each element is written only when it differs from its default, or when the encoder
 * asks for defaults. The descriptor fixes element indices 0 to 2, and serialize, childSerializers
 * and deserialize must all use that same order.
 */
package app.models

import a.nullable
import nc.KSerializer
import nc.UnknownFieldException
import pc.SerialDescriptor
import qc.CompositeDecoder
import qc.CompositeEncoder
import qc.Decoder
import qc.Encoder
import rc.DoubleSerializer
import rc.GeneratedSerializer
import rc.LongSerializer
import rc.PluginGeneratedSerialDescriptor
import rc.StringSerializer

object AnalyticsDeviceSerializer : GeneratedSerializer<AnalyticsDevice> {
  /**
   * Every element is added as optional, so input that lacks a key still decodes and keeps the
   * starting value set in deserialize.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsDevice", this, 3).apply {
    addElement("type", true)
    addElement("count", true)
    addElement("percentage", true)
  }

  override fun serialize(encoder: Encoder, `value`: AnalyticsDevice) {
    val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
    if (`output`.shouldEncodeElementDefault(this@AnalyticsDeviceSerializer.descriptor, 0) || value.type != null) {
      `output`.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.type)
    }
    if (`output`.shouldEncodeElementDefault(this@AnalyticsDeviceSerializer.descriptor, 1) || value.count != 0L) {
      `output`.encodeLongElement(descriptor, 1, value.count)
    }
    // A percentage equal to 0.0 is left out unless defaults are forced; for example, 0.0 is
    // skipped but 12.5 is written.
    if (`output`.shouldEncodeElementDefault(this@AnalyticsDeviceSerializer.descriptor, 2) || value.percentage.compareTo(0.0) != 0) {
      `output`.encodeDoubleElement(descriptor, 2, value.percentage)
    }
    `output`.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(StringSerializer.nullable, LongSerializer, DoubleSerializer)
  }

  override fun deserialize(decoder: Decoder): AnalyticsDevice {
    val `output`: CompositeDecoder = decoder.beginStructure(descriptor)
    // These locals start at null, 0 and 0.0, which is what a missing key yields; a device sent
    // with no count decodes with count 0.
    var field1: String? = null
    var field2: Long = 0L
    var field3: Double = 0.0
    label@while (true) {
      when (val i: Int = `output`.decodeElementIndex(descriptor)) {
        0 -> {
          field1 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer, field1)
        }
        1 -> {
          field2 = `output`.decodeLongElement(descriptor, i)
        }
        2 -> {
          field3 = `output`.decodeDoubleElement(descriptor, i)
        }
        // The loop ends only on DECODE_DONE, and any index above 2 raises UnknownFieldException
        // instead of being ignored.
        CompositeDecoder.DECODE_DONE -> break@label
        else -> throw UnknownFieldException(index = i)
      }
    }
    `output`.endStructure(descriptor)
    return AnalyticsDevice(
      type = field1,
      count = field2,
      percentage = field3)
  }
}
