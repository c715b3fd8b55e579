/*
 * Converts AgentInfo to and from any kotlinx.serialization format by hand, through the
 * GeneratedSerializer interface. The descriptor fixes five element names and their indices.
 * childSerializers lists matching serializers in that index order, and deserialize and serialize
 * address elements by those same indices. Decoding collects the values plus a bitmask of which
 * elements appeared and hands both to an AgentInfo constructor. Encoding always writes the three
 * required elements and skips the two optional ones when they hold their default.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AgentInfoSerializer : GeneratedSerializer<AgentInfo> {
    /**
     * The boolean on each element marks it optional, so only avatar_url and is_online may be
     * missing from the input. The order of these calls sets indices 0 to 4, which every other
     * member relies on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AgentInfo", this, 5).apply {
        addElement("id", false)
        addElement("uuid", false)
        addElement("name", false)
        addElement("avatar_url", true)
        addElement("is_online", true)
    }
    /**
     * Must stay in descriptor index order; index 3 is the nullable String serializer for
     * avatar_url.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        BooleanSerializer,
    )
    override fun deserialize(decoder: Decoder): AgentInfo {
        val dec = decoder.beginStructure(descriptor)
        // seen marks decoded elements; the model constructor applies defaults and checks required ones
        var id: Int; var uuid: String?; var name: String?; var avatarUrl: String?; var isOnline: Boolean; var seen = 0
        id = 0; uuid = null; name = null; avatarUrl = null; isOnline = false
        loop@ while (true) {
            // Loops until the decoder reports DECODE_DONE, so elements may arrive in any order and
            // the index picks the branch.
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // Each element sets its own bit: id 1, uuid 2, name 4, avatar_url 8, is_online 16.
                // Input with only id, uuid and name gives seen = 7, and full input gives 31.
                0 -> { id = dec.decodeIntElement(descriptor, 0); seen = seen or 1 }
                1 -> { uuid = dec.decodeStringElement(descriptor, 1); seen = seen or (1 shl 1) }
                2 -> { name = dec.decodeStringElement(descriptor, 2); seen = seen or (1 shl 2) }
                // The current value is passed as the previous value. An explicit null and a
                // missing key both leave avatarUrl null, but only the explicit null sets bit 8.
                3 -> { avatarUrl = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, avatarUrl); seen = seen or (1 shl 3) }
                4 -> { isOnline = dec.decodeBooleanElement(descriptor, 4); seen = seen or (1 shl 4) }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return AgentInfo(seen, id, uuid, name, avatarUrl, isOnline)
    }
    override fun serialize(encoder: Encoder, value: AgentInfo) {
        val enc = encoder.beginStructure(descriptor)
        // The required elements are written unconditionally.
        enc.encodeIntElement(descriptor, 0, value.id)
        enc.encodeStringElement(descriptor, 1, value.uuid)
        enc.encodeStringElement(descriptor, 2, value.name)
        // avatar_url is left out when null unless the encoder asks for defaults, for example Json
        // with encodeDefaults on. The same rule drops is_online when it is false.
        if (enc.shouldEncodeElementDefault(descriptor, 3) || null != value.avatarUrl) enc.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.avatarUrl)
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.isOnline != false) enc.encodeBooleanElement(descriptor, 4, value.isOnline)
        enc.endStructure(descriptor)
    }
}
