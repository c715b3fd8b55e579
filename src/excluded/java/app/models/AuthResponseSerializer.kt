/*
 * Reads and writes AuthResponse as a seven-element structure: success, message, user,
 * requires_2fa, token, challenge_id and errors. Nested user objects go through AuthUserSerializer,
 * and the errors map uses the serializer stored at index 6 of AuthResponse.serializers. Each
 * element is written only when it is not at its default (false for success, null for the rest),
 * unless the encoder asks for defaults. Decoding fills locals by element index and then builds the
 * response with named arguments.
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
import rc.BooleanSerializer
import rc.GeneratedSerializer
import rc.PluginGeneratedSerialDescriptor
import rc.StringSerializer

object AuthResponseSerializer : GeneratedSerializer<AuthResponse> {
  /**
   * Seven elements, all optional. For requires_2fa and challenge_id the key names differ from the
   * property names, and the indices here must line up with the branches in serialize and
   * deserialize.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AuthResponse", this, 7).apply {
    addElement("success", true)
    addElement("message", true)
    addElement("user", true)
    addElement("requires_2fa", true)
    addElement("token", true)
    addElement("challenge_id", true)
    addElement("errors", true)
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, `value`: AuthResponse) {
    val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
    // success defaults to false, so a false result is omitted unless defaults are forced, while
    // true is written.
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 0) || value.success) {
      `output`.encodeBooleanElement(descriptor, 0, value.success)
    }
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 1) || value.message != null) {
      `output`.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.message)
    }
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 2) || value.user != null) {
      `output`.encodeNullableSerializableElement(descriptor, 2, AuthUserSerializer, value.user)
    }
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 3) || value.requires2fa != null) {
      `output`.encodeNullableSerializableElement(descriptor, 3, BooleanSerializer, value.requires2fa)
    }
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 4) || value.token != null) {
      `output`.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.token)
    }
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 5) || value.challengeId != null) {
      `output`.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.challengeId)
    }
    // The errors serializer is read from the untyped serializers entry and cast to a map of string
    // lists. The cast is unchecked because generic types are erased, which is why the method
    // suppresses that warning.
    if (`output`.shouldEncodeElementDefault(this@AuthResponseSerializer.descriptor, 6) || value.errors != null) {
      `output`.encodeNullableSerializableElement(descriptor, 6,
          AuthResponse.serializers[6].value as KSerializer<Map<String, List<String>>>, value.errors)
    }
    `output`.endStructure(descriptor)
  }

  @Suppress("UNCHECKED_CAST")
  override fun childSerializers(): Array<KSerializer<*>> {
    // One serializer per element, in descriptor order. The six nullable elements use their
    // nullable forms, while success uses the plain BooleanSerializer.
    return arrayOf(BooleanSerializer, StringSerializer.nullable, AuthUserSerializer.nullable,
        BooleanSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
        (AuthResponse.serializers[6].value as KSerializer<Map<String, List<String>>>).nullable)
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): AuthResponse {
    val `output`: CompositeDecoder = decoder.beginStructure(descriptor)
    // Starting values match the encode defaults, so a body containing only success and token
    // decodes with message, user, requires2fa, challengeId and errors all null.
    var field1: Boolean = false
    var field2: String? = null
    var field3: AuthUser? = null
    var field4: Boolean? = null
    var field5: String? = null
    var field6: String? = null
    var field7: Map<String, kotlin.collections.List<String>>? = null
    label@while (true) {
      when (val i: Int = `output`.decodeElementIndex(descriptor)) {
        0 -> {
          field1 = `output`.decodeBooleanElement(descriptor, i)
        }
        1 -> {
          field2 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer, field2)
        }
        2 -> {
          // The current field3 is passed in as the previous value, so a repeated user key is
          // decoded with the earlier result available to the decoder.
          field3 = `output`.decodeNullableSerializableElement(descriptor, i, AuthUserSerializer,
              field3)
        }
        3 -> {
          field4 = `output`.decodeNullableSerializableElement(descriptor, i, BooleanSerializer,
              field4)
        }
        4 -> {
          field5 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer,
              field5)
        }
        5 -> {
          field6 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer,
              field6)
        }
        6 -> {
          field7 = `output`.decodeNullableSerializableElement(descriptor, i,
              AuthResponse.serializers[6].value as KSerializer<Map<String, List<String>>>,
              field7)
        }
        CompositeDecoder.DECODE_DONE -> break@label
        else -> throw UnknownFieldException(index = i)
      }
    }
    `output`.endStructure(descriptor)
    return AuthResponse(
      success = field1,
      message = field2,
      user = field3,
      requires2fa = field4,
      token = field5,
      challengeId = field6,
      errors = field7)
  }
}
