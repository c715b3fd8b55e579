/*
 * Converts AnalyticsTrendData to and from a structure with an optional Double change and an
 * optional nullable String direction. The descriptor assigns indices 0 and 1, and childSerializers
 * lists the Double and nullable String serializers in that order. Both codec methods address
 * elements by those indices. Decoding tracks which elements arrived in a two-bit mask passed to
 * the model constructor. Encoding leaves out change when it compares equal to 0.0 and direction
 * when it is null, unless the encoder asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
// The plugin's descriptor class and primitive serializers are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AnalyticsTrendDataSerializer : GeneratedSerializer<AnalyticsTrendData> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsTrendData", this, 2).apply {
        addElement("change", true)
        addElement("direction", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        DoubleSerializer,
        StringSerializer.nullable,
    )
    override fun deserialize(decoder: Decoder): AnalyticsTrendData {
        val dec = decoder.beginStructure(descriptor)
        // seen marks decoded elements; the model constructor applies defaults for the rest
        var change: Double; var direction: String?; var seen = 0
        change = 0.0; direction = null
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> { change = dec.decodeDoubleElement(descriptor, 0); seen = seen or 1 }
                // Bit 2 marks direction, so an explicit null still counts as present; input with
                // both keys gives seen = 3.
                1 -> { direction = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, direction); seen = seen or (1 shl 1) }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return AnalyticsTrendData(seen, change, direction)
    }
    override fun serialize(encoder: Encoder, value: AnalyticsTrendData) {
        val enc = encoder.beginStructure(descriptor)
        // Double.compare treats -0.0 as different from 0.0 and NaN as equal to itself. So -0.0 and
        // NaN are written, while 0.0 is skipped.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || java.lang.Double.compare(value.change, 0.0) != 0) enc.encodeDoubleElement(descriptor, 0, value.change)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || null != value.direction) enc.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.direction)
        enc.endStructure(descriptor)
    }
}
