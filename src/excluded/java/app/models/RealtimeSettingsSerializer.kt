/*
 * Converts RealtimeSettings to and from a structure of two optional booleans,
 * staff_presence_enabled and staff_cursor_enabled. Element indices 0 and 1 come from the
 * descriptor and are shared by childSerializers, deserialize and serialize. Decoding reads the
 * keys in any order and sets bit 1 or 2 in a mask for each one seen. It then passes the mask with
 * both flags to the model constructor. Encoding skips a flag that equals the value it is compared
 * with, unless the encoder asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
// The plugin's descriptor class and primitive serializers are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object RealtimeSettingsSerializer : GeneratedSerializer<RealtimeSettings> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.RealtimeSettings", this, 2).apply {
        addElement("staff_presence_enabled", true)
        addElement("staff_cursor_enabled", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        BooleanSerializer,
    )
    override fun deserialize(decoder: Decoder): RealtimeSettings {
        val dec = decoder.beginStructure(descriptor)
        // seen marks decoded elements; the model constructor applies defaults for the rest
        var staffPresenceEnabled: Boolean; var staffCursorEnabled: Boolean; var seen = 0
        staffPresenceEnabled = false; staffCursorEnabled = false
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // With only staff_cursor_enabled in the input, seen = 2 and staffPresenceEnabled
                // reaches the constructor as its placeholder false with its bit unset.
                0 -> { staffPresenceEnabled = dec.decodeBooleanElement(descriptor, 0); seen = seen or 1 }
                1 -> { staffCursorEnabled = dec.decodeBooleanElement(descriptor, 1); seen = seen or (1 shl 1) }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return RealtimeSettings(seen, staffPresenceEnabled, staffCursorEnabled)
    }
    override fun serialize(encoder: Encoder, value: RealtimeSettings) {
        val enc = encoder.beginStructure(descriptor)
        // The comparison values differ: presence is omitted when true, cursor when false. So true
        // and false encode as an empty object when defaults are not requested.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.staffPresenceEnabled != true) enc.encodeBooleanElement(descriptor, 0, value.staffPresenceEnabled)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.staffCursorEnabled != false) enc.encodeBooleanElement(descriptor, 1, value.staffCursorEnabled)
        enc.endStructure(descriptor)
    }
}
