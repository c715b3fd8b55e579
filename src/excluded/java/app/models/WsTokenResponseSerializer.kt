/*
 * Converts WsTokenResponse, whose three fields token, ws_url and expires_in are all required.
 * serialize writes them in index order. deserialize accepts them in any order and marks each one
 * in a three-bit mask. It throws a missing-field error naming whichever keys were absent;
 * otherwise it builds the response from the decoded values. expires_in is carried as an Int, while
 * the other two fields are strings.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WsTokenResponseSerializer : GeneratedSerializer<WsTokenResponse> {
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.dalrenia.android.models.WsTokenResponse", this, 3).apply {
                addElement("token", false)
                addElement("ws_url", false)
                addElement("expires_in", false)
        }

    /**
     * Entries follow descriptor indices, with expires_in at index 2 decoded as an Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), Int.serializer())

    override fun serialize(encoder: Encoder, value: WsTokenResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.token)
        output.encodeStringElement(descriptor, 1, value.wsUrl)
        output.encodeIntElement(descriptor, 2, value.expiresIn)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): WsTokenResponse {
        val input = decoder.beginStructure(descriptor)
        var flags = 0
        var token: String? = null
        var wsUrl: String? = null
        // The 0 is only a starting value; the mask check below ensures it has been replaced by a
        // decoded value before use.
        var expiresIn = 0
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    token = input.decodeStringElement(descriptor, 0)
                    flags = flags or 0x1
                }
                1 -> {
                    wsUrl = input.decodeStringElement(descriptor, 1)
                    flags = flags or 0x2
                }
                2 -> {
                    expiresIn = input.decodeIntElement(descriptor, 2)
                    flags = flags or 0x4
                }
                -1 -> break
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // All three fields are required.
        if ((flags and 0x7) != 0x7) throwMissingFieldException(flags, 0x7, descriptor)
        // The assertions cannot fail, because reaching this line means both strings were decoded.
        return WsTokenResponse(token!!, wsUrl!!, expiresIn)
    }
}
