/*
 * Converts VisitorsResponse to and from a structured format using three optional elements. The
 * list serializer for visitors is taken from VisitorsResponse.childSerializers, so each of the
 * three methods reads that shared array. serialize skips online when it is 0 and the nullable
 * fields when they are null, unless the format encodes defaults. deserialize collects the elements
 * with a presence mask for the constructor.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VisitorsResponseSerializer : GeneratedSerializer<VisitorsResponse> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.VisitorsResponse", this, 3)
            .apply {
                addElement("online", true)
                addElement("total", true)
                addElement("visitors", true)
            }

    override fun serialize(encoder: Encoder, value: VisitorsResponse) {
        // Entry 2 of the shared array, read through .value, is the list serializer used for
        // visitors.
        val ser = VisitorsResponse.childSerializers
        val output = encoder.beginStructure(descriptor)
        // online is written only when non-zero or when defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.online != 0) output.encodeIntElement(descriptor, 0, value.online)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.total != null)
            output.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.total)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.visitors != null)
            output.encodeNullableSerializableElement(descriptor, 2, ser[2].value, value.visitors)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val ser = VisitorsResponse.childSerializers
        // total and visitors are wrapped as nullable to match their Int? and List? field types.
        return arrayOf(Int.serializer(), Int.serializer().nullable, ser[2].value.nullable)
    }

    override fun deserialize(decoder: Decoder): VisitorsResponse {
        val ser = VisitorsResponse.childSerializers
        val input = decoder.beginStructure(descriptor)
        var online = 0
        var total: Int? = null
        // The list type allows null elements, so a null entry in the input decodes as a null
        // Visitor.
        var visitors: List<Visitor?>? = null
        // one bit per field that was present in the input
        var mask = 0
        var cont = true
        while (cont) {
            // An input with online and visitors but no total gives mask 1 + 4 = 5, and total stays
            // null.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> { online = input.decodeIntElement(descriptor, 0); mask = mask or (1 shl 0) }
                1 -> { total = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), total); mask = mask or (1 shl 1) }
                2 -> { visitors = input.decodeNullableSerializableElement(descriptor, 2, ser[2].value, visitors); mask = mask or (1 shl 2) }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return VisitorsResponse(
            seen1 = mask,
            online = online,
            total = total,
            visitors = visitors,
        )
    }
}
