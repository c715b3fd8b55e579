/*
 * Converts TagInfo to and from a structured format as three elements: the required id and name and
 * an optional, nullable color. deserialize records which elements arrived in the bit set seen and
 * throws if id or name is absent, while color stays null when missing. serialize always writes id
 * and name, and writes color only when it is non-null or the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object TagInfoSerializer : GeneratedSerializer<TagInfo> {
    /**
     * Indices 0 to 2 here line up with childSerializers, serialize and deserialize, and the
     * boolean says whether a key may be missing.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        object : PluginGeneratedSerialDescriptor("com.dalrenia.android.models.TagInfo", this, 3) {
        init {
            addElement("id", false)
            addElement("name", false)
            addElement("color", true)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: TagInfo) {
        val serialDesc = descriptor
        val composite = encoder.beginStructure(serialDesc)
        val id = value.id
        val color = value.color
        composite.encodeStringElement(serialDesc, 0, id)
        composite.encodeStringElement(serialDesc, 1, value.name)
        // A null color is the default, so it is left out unless shouldEncodeElementDefault returns
        // true.
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || color != null) composite.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), color)
        composite.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): TagInfo {
        val serialDesc = descriptor

        var id: String? = null
        var name: String? = null
        var color: String? = null
        // The bits are 1 for id, 2 for name and 4 for color, and only the first two are required.
        var seen = 0
        val inputChar = decoder.beginStructure(serialDesc)
        loop@ while (true) {
            val index = inputChar.decodeElementIndex(serialDesc)
            when (index) {
                -1 -> break@loop
                0 -> {
                    id = inputChar.decodeStringElement(serialDesc, 0)
                    seen = seen or 1
                }
                1 -> {
                    name = inputChar.decodeStringElement(serialDesc, 1)
                    seen = seen or 2
                }
                2 -> {
                    color = inputChar.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), color)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        inputChar.endStructure(serialDesc)
        // id and name are required
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, serialDesc)
        return TagInfo(
            id!!,
            name!!,
            color,
        )
    }
}
