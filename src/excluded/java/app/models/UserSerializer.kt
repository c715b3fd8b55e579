/*
 * Converts UserInfo to and from a nine-element structure. The descriptor marks id, uuid, name and
 * email as required and the other five as optional. serialize always writes the four required
 * ones, and writes an optional one only when it is non-null or true, or when the format asks for
 * defaults. deserialize collects elements in any order, records each in a bit mask, and passes the
 * mask and values to the UserInfo constructor.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object UserSerializer: GeneratedSerializer<UserInfo> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.User", this, 9).apply {
    addElement("id", false)
    // IntSerializer
    addElement("uuid", false)
    // StringSerializer
    addElement("name", false)
    // StringSerializer
    addElement("email", false)
    // StringSerializer
    addElement("avatar_url", true)
    // StringSerializer
    addElement("email_verified", true)
    // BooleanSerializer
    addElement("current_workspace_id", true)
    // StringSerializer
    addElement("two_factor_enabled", true)
    // BooleanSerializer
    addElement("is_super_admin", true)
    // BooleanSerializer
  }

  override fun serialize(encoder: Encoder, `value`: UserInfo) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    // The three nullable properties are read into locals once, so the null check and the encoded
    // value come from the same read.
    val avatarUrl = value.avatarUrl
    val currentWorkspaceId = value.currentWorkspaceId
    val isSuperAdmin = value.isSuperAdmin
    output.encodeIntElement(descriptor, 0, value.id)
    output.encodeStringElement(descriptor, 1, value.uuid)
    output.encodeStringElement(descriptor, 2, value.name)
    output.encodeStringElement(descriptor, 3, value.email)
    // avatar_url, current_workspace_id and is_super_admin are nullable, so they go through
    // encodeNullableSerializableElement with the non-null serializer; a null is written only when
    // the format encodes defaults.
    if (output.shouldEncodeElementDefault(descriptor, 4) || avatarUrl != null) {
      output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, avatarUrl)
    }
    // Boolean elements are skipped while false, so false acts as the default value for
    // email_verified and two_factor_enabled.
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.emailVerified) {
      output.encodeBooleanElement(descriptor, 5, value.emailVerified)
    }
    if (output.shouldEncodeElementDefault(descriptor, 6) || currentWorkspaceId != null) {
      output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, currentWorkspaceId)
    }
    if (output.shouldEncodeElementDefault(descriptor, 7) || value.twoFactorEnabled) {
      output.encodeBooleanElement(descriptor, 7, value.twoFactorEnabled)
    }
    if (output.shouldEncodeElementDefault(descriptor, 8) || isSuperAdmin != null) {
      output.encodeNullableSerializableElement(descriptor, 8, BooleanSerializer, isSuperAdmin)
    }
    output.endStructure(descriptor)
  }

  /**
   * Entries line up with descriptor indices 0 to 8; only avatar_url (4), current_workspace_id (6)
   * and is_super_admin (8) are nullable, matching the nullable handling in serialize and
   * deserialize.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    IntSerializer,
    StringSerializer,
    StringSerializer,
    StringSerializer,
    StringSerializer.nullable,
    BooleanSerializer,
    StringSerializer.nullable,
    BooleanSerializer,
    BooleanSerializer.nullable
  )

  override fun deserialize(decoder: Decoder): UserInfo {
    var bitMask0: Int = 0
    var id: Int = 0
    var uuid: String? = null
    var name: String? = null
    var email: String? = null
    var avatarUrl: String? = null
    var emailVerified: Boolean = false
    var currentWorkspaceId: String? = null
    var twoFactorEnabled: Boolean = false
    var isSuperAdmin: Boolean? = null
    val input: CompositeDecoder = decoder.beginStructure(descriptor)

    var loop_label_0: Boolean = true
    while(loop_label_0) {
      when (val index: Int = input.decodeElementIndex(descriptor)) {

        0 -> {
          id = input.decodeIntElement(descriptor, 0)
          bitMask0 = bitMask0 or 0b1
        }

        1 -> {
          uuid = input.decodeStringElement(descriptor, 1)
          bitMask0 = bitMask0 or 0b10
        }

        2 -> {
          name = input.decodeStringElement(descriptor, 2)
          bitMask0 = bitMask0 or 0b100
        }

        3 -> {
          email = input.decodeStringElement(descriptor, 3)
          bitMask0 = bitMask0 or 0b1000
        }

        4 -> {
          // The current local is passed as the previous value, and it is null unless the same
          // element appeared earlier in the input.
          avatarUrl = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, avatarUrl)
          bitMask0 = bitMask0 or 0b10000
        }

        5 -> {
          emailVerified = input.decodeBooleanElement(descriptor, 5)
          bitMask0 = bitMask0 or 0b100000
        }

        6 -> {
          currentWorkspaceId = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, currentWorkspaceId)
          bitMask0 = bitMask0 or 0b1000000
        }

        7 -> {
          twoFactorEnabled = input.decodeBooleanElement(descriptor, 7)
          bitMask0 = bitMask0 or 0b10000000
        }

        8 -> {
          isSuperAdmin = input.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer, isSuperAdmin)
          bitMask0 = bitMask0 or 0b100000000
        }

        -1 -> loop_label_0 = false
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)

    // Nine elements use bits 0 to 8 of the mask. Input carrying only id, uuid, name and email
    // gives 0b1111 and leaves the optional fields at their initial null or false.
    return UserInfo(bitMask0, id, uuid, name, email, avatarUrl, emailVerified, currentWorkspaceId, twoFactorEnabled, isSuperAdmin)
  }
}
