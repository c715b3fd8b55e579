/*
 * Maps WorkspaceListEnvelope to a structure with one optional workspaces key holding a list of
 * Workspace. The list serializer comes from slot 0 of WorkspaceListEnvelope.serializers. An empty
 * list counts as the default on both sides: it is omitted when writing and substituted when the
 * key is absent.
 */
package app.models

import nc.KSerializer
import nc.UnknownFieldException
import pc.SerialDescriptor
import qc.CompositeDecoder
import qc.CompositeEncoder
import qc.Decoder
import qc.Encoder
import rc.GeneratedSerializer
import rc.PluginGeneratedSerialDescriptor

object WorkspaceListEnvelopeSerializer : GeneratedSerializer<WorkspaceListEnvelope> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WorkspaceListEnvelope", this, 1).apply {
    addElement("workspaces", true)
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, `value`: WorkspaceListEnvelope) {
    val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
    // The list is compared by equality with an empty list, so a list with no entries is skipped
    // unless defaults are forced.
    if (`output`.shouldEncodeElementDefault(this@WorkspaceListEnvelopeSerializer.descriptor, 0) || value.workspaces != emptyList<Workspace>()) {
      `output`.encodeSerializableElement(descriptor, 0,
          WorkspaceListEnvelope.serializers[0].value as KSerializer<List<Workspace>>, value.workspaces)
    }
    `output`.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(WorkspaceListEnvelope.serializers[0].value)
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): WorkspaceListEnvelope {
    val `output`: CompositeDecoder = decoder.beginStructure(descriptor)
    // Null marks a key not yet seen, and it is also handed to the decoder as the previous value on
    // the first occurrence.
    var field1: List<Workspace>? = null
    label@while (true) {
      when (val i: Int = `output`.decodeElementIndex(descriptor)) {
        0 -> {
          field1 = `output`.decodeSerializableElement(descriptor, i,
              WorkspaceListEnvelope.serializers[0].value as KSerializer<List<Workspace>>, field1)
        }
        CompositeDecoder.DECODE_DONE -> break@label
        else -> throw UnknownFieldException(index = i)
      }
    }
    `output`.endStructure(descriptor)
    // A missing workspaces key yields an empty list, never null.
    return WorkspaceListEnvelope(workspaces = field1 ?: emptyList())
  }
}
