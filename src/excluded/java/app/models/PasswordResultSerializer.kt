/*
 * Converts PasswordResult to and from a structured format element by element, using
 * kotlinx.serialization's composite encoder and decoder. Three optional elements, success, message
 * and errors, hold indices 0 to 2. childSerializers, deserialize and serialize must all use them
 * in that same order. Decoding records each key it finds in a bitmask, which goes to the
 * PasswordResult constructor along with the values. Encoding drops a false success and null
 * message or errors unless the format requests defaults.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object PasswordResultSerializer : GeneratedSerializer<PasswordResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.PasswordResult", PasswordResultSerializer, 3).also { desc ->
            desc.addElement("success", true)
            desc.addElement("message", true)
            desc.addElement("errors", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = PasswordResult.`$childSerializers`
        // message and errors are wrapped as nullable so an explicit null in the input can be
        // decoded. errors takes its map serializer from PasswordResult's lazy array at index 2.
        return arrayOf(BooleanSerializer, StringSerializer.nullable, (lazySerializers[2].value as KSerializer<Any>).nullable)
    }

    override fun deserialize(decoder: Decoder): PasswordResult {
        val lazySerializers = PasswordResult.`$childSerializers`
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var message: String? = null
        var decoding = true
        // One bit per element that was present in the input
        var seen = 0
        // Keys that are absent leave success false and message and errors null. For example, input
        // holding only message gives seen = 2.
        var success = false
        var errors: Map<String, Any?>? = null
        while (decoding) {
            when (val idx = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    success = composite.decodeBooleanElement(desc, idx)
                    seen = seen or 1
                }
                1 -> {
                    message = composite.decodeNullableSerializableElement(desc, idx, StringSerializer, message)
                    seen = seen or 2
                }
                2 -> {
                    // Decodes errors as a map from string keys to values, and reads null when the
                    // input gives null.
                    errors = composite.decodeNullableSerializableElement(desc, idx, lazySerializers[2].value as KSerializer<Map<String, Any?>>, errors)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(desc)
        return PasswordResult(seen, success, message, errors)
    }

    override fun serialize(encoder: Encoder, value: PasswordResult) {
        val errors = value.errors
        val message = value.message
        val success = value.success
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val lazySerializers = PasswordResult.`$childSerializers`
        // A false success is skipped unless defaults are requested. A failed result is therefore
        // written with only whichever of message and errors are non-null.
        if (composite.shouldEncodeElementDefault(desc, 0) || success) {
            composite.encodeBooleanElement(desc, 0, success)
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || message != null) {
            composite.encodeNullableSerializableElement(desc, 1, StringSerializer, message)
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || errors != null) {
            composite.encodeNullableSerializableElement(desc, 2, lazySerializers[2].value as KSerializer<Any>, errors)
        }
        composite.endStructure(desc)
    }
}
