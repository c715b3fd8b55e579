/*
 * Converts WorkspaceRealtimeSettingsEvent to and from a kotlinx.serialization format with three
 * required elements: type, staff_presence_enabled and staff_cursor_enabled. deserialize reads them
 * in input order, keeps a bitmask of which indices arrived and passes it as seen1. serialize
 * writes all three unconditionally in descriptor order.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object WorkspaceRealtimeSettingsEventSerializer : GeneratedSerializer<WorkspaceRealtimeSettingsEvent> {
  /**
   * The element names are the wire keys and none is optional, so index 0 is type and indices 1 and
   * 2 are the two flags.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WorkspaceRealtimeSettingsEvent", this, 3).apply {
    addElement("type", false)
    addElement("staff_presence_enabled", false)
    addElement("staff_cursor_enabled", false)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      StringSerializer,
      BooleanSerializer,
      BooleanSerializer,
  )

  override fun deserialize(decoder: Decoder): WorkspaceRealtimeSettingsEvent {
    val dec = decoder.beginStructure(descriptor)
    // After a payload containing only type and staff_cursor_enabled, the mask is 0b101, which is
    // 5, and staffPresenceEnabled is still false.
    var seenMask = 0
    var type:String? = null
    var staffPresenceEnabled = false
    var staffCursorEnabled = false
    mainLoop@while(true) {
      // Any index other than 0, 1 or 2 throws UnknownFieldException.
      when(val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@mainLoop
        0 -> {
          type = dec.decodeStringElement(descriptor, 0)
          seenMask = seenMask or (1 shl 0)
        }
        1 -> {
          staffPresenceEnabled = dec.decodeBooleanElement(descriptor, 1)
          seenMask = seenMask or (1 shl 1)
        }
        2 -> {
          staffCursorEnabled = dec.decodeBooleanElement(descriptor, 2)
          seenMask = seenMask or (1 shl 2)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(descriptor)
    return WorkspaceRealtimeSettingsEvent(
        seen1 = seenMask,
        type = type,
        staffPresenceEnabled = staffPresenceEnabled,
        staffCursorEnabled = staffCursorEnabled,
    )
  }

  override fun serialize(encoder: Encoder, `value`: WorkspaceRealtimeSettingsEvent) {
    val output = encoder.beginStructure(descriptor)
    // No default check is made, so false flags are written explicitly.
    output.encodeStringElement(descriptor, 0, value.type)
    output.encodeBooleanElement(descriptor, 1, value.staffPresenceEnabled)
    output.encodeBooleanElement(descriptor, 2, value.staffCursorEnabled)
    output.endStructure(descriptor)
  }
}
