/*
 * Converts AuthUser to and from any kotlinx.serialization format through a twelve-element
 * descriptor. The descriptor, childSerializers and both directions share one index scheme: 0 is
 * id, 1 uuid, 2 name, 3 email, and the optional fields run on through 11 for current_workspace.
 * deserialize reads fields in whatever order the decoder reports them, records each seen index in
 * a bitmask and passes that mask to AuthUser as seen1. serialize always writes the first four
 * fields and writes each optional one only when the format asks for defaults or the value differs
 * from null or false.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.serializer

public object AuthUserSerializer : GeneratedSerializer<AuthUser> {
  /**
   * The serial names are the keys the format reads and writes, so renaming one changes the wire
   * key. The second argument marks an element optional, which is true for every index from 4 to 11
   * and false for the first four.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AuthUser", this, 12).apply {
    addElement("id", false)
    addElement("uuid", false)
    addElement("name", false)
    addElement("email", false)
    addElement("avatar_url", true)
    addElement("preferred_language", true)
    addElement("email_verified", true)
    addElement("is_super_admin", true)
    addElement("current_workspace_id", true)
    addElement("two_factor_enabled", true)
    addElement("workspaces", true)
    addElement("current_workspace", true)
  }

  /**
   * Positions must line up with the descriptor indices. Indices 6 and 9 are non-null Booleans,
   * while index 7 is a nullable Boolean, matching how deserialize and serialize treat them.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      IntSerializer,
      StringSerializer,
      StringSerializer,
      StringSerializer,
      StringSerializer.nullable,
      StringSerializer.nullable,
      BooleanSerializer,
      BooleanSerializer.nullable,
      StringSerializer.nullable,
      BooleanSerializer,
      AuthUser.childSerializers[10].value.nullable,
      serializer<WorkspaceSummary>().nullable,
  )

  override fun deserialize(decoder: Decoder): AuthUser {
    val dec = decoder.beginStructure(descriptor)
    // Bit n is set once element n has been decoded. For example, a payload with only id, uuid,
    // name and email yields 0b1111, which is 15.
    var seenMask = 0
    var id = 0
    var uuid:String? = null
    var name:String? = null
    var email:String? = null
    var avatarUrl:String? = null
    var preferredLanguage:String? = null
    var emailVerified = false
    var isSuperAdmin:Boolean? = null
    var currentWorkspaceId:String? = null
    var twoFactorEnabled = false
    var workspaces:List<WorkspaceSummary>? = null
    var currentWorkspace:WorkspaceSummary? = null
    mainLoop@while(true) {
      // Indices arrive in input order, not descriptor order. If the same index comes back twice,
      // the later value overwrites the local. Any index outside 0 to 11 throws
      // UnknownFieldException.
      when(val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@mainLoop
        0 -> {
          id = dec.decodeIntElement(descriptor, 0)
          seenMask = seenMask or (1 shl 0)
        }
        1 -> {
          uuid = dec.decodeStringElement(descriptor, 1)
          seenMask = seenMask or (1 shl 1)
        }
        2 -> {
          name = dec.decodeStringElement(descriptor, 2)
          seenMask = seenMask or (1 shl 2)
        }
        3 -> {
          email = dec.decodeStringElement(descriptor, 3)
          seenMask = seenMask or (1 shl 3)
        }
        4 -> {
          // The current local is handed in as the previous value, which is null unless this index
          // has already appeared.
          avatarUrl = dec.decodeNullableSerializableElement(descriptor, 4, StringSerializer, avatarUrl)
          seenMask = seenMask or (1 shl 4)
        }
        5 -> {
          preferredLanguage = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, preferredLanguage)
          seenMask = seenMask or (1 shl 5)
        }
        6 -> {
          emailVerified = dec.decodeBooleanElement(descriptor, 6)
          seenMask = seenMask or (1 shl 6)
        }
        7 -> {
          isSuperAdmin = dec.decodeNullableSerializableElement(descriptor, 7, BooleanSerializer, isSuperAdmin)
          seenMask = seenMask or (1 shl 7)
        }
        8 -> {
          currentWorkspaceId = dec.decodeNullableSerializableElement(descriptor, 8, StringSerializer, currentWorkspaceId)
          seenMask = seenMask or (1 shl 8)
        }
        9 -> {
          twoFactorEnabled = dec.decodeBooleanElement(descriptor, 9)
          seenMask = seenMask or (1 shl 9)
        }
        10 -> {
          // The list serializer comes from AuthUser.childSerializers at index 10, the same entry
          // childSerializers and serialize use, so all three agree on how workspaces is read and
          // written.
          workspaces = dec.decodeNullableSerializableElement(descriptor, 10, AuthUser.childSerializers[10].value, workspaces)
          seenMask = seenMask or (1 shl 10)
        }
        11 -> {
          currentWorkspace = dec.decodeNullableSerializableElement(descriptor, 11, serializer<WorkspaceSummary>(), currentWorkspace)
          seenMask = seenMask or (1 shl 11)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(descriptor)
    // uuid, name and email may still be null here if their keys never came; seenMask goes in as
    // seen1 alongside them.
    return AuthUser(
        seen1 = seenMask,
        id = id,
        uuid = uuid,
        name = name,
        email = email,
        avatarUrl = avatarUrl,
        preferredLanguage = preferredLanguage,
        emailVerified = emailVerified,
        isSuperAdmin = isSuperAdmin,
        currentWorkspaceId = currentWorkspaceId,
        twoFactorEnabled = twoFactorEnabled,
        workspaces = workspaces,
        currentWorkspace = currentWorkspace,
    )
  }

  override fun serialize(encoder: Encoder, `value`: AuthUser) {
    val output = encoder.beginStructure(descriptor)
    val avatarUrl = value.avatarUrl
    val preferredLanguage = value.preferredLanguage
    val emailVerified = value.emailVerified
    val isSuperAdmin = value.isSuperAdmin
    val currentWorkspaceId = value.currentWorkspaceId
    val twoFactorEnabled = value.twoFactorEnabled
    val workspaces = value.workspaces
    val currentWorkspace = value.currentWorkspace
    // Indices 0 to 3 are required, so they are written unconditionally and in descriptor order.
    output.encodeIntElement(descriptor, 0, value.id)
    output.encodeStringElement(descriptor, 1, value.uuid)
    output.encodeStringElement(descriptor, 2, value.name)
    output.encodeStringElement(descriptor, 3, value.email)
    // Each optional element is written when the format asks to encode defaults or when the value
    // differs from its default. With a format that omits defaults, a null avatarUrl produces no
    // avatar_url key at all.
    if(output.shouldEncodeElementDefault(descriptor, 4) || avatarUrl != null) {
      output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, avatarUrl)
    }
    if(output.shouldEncodeElementDefault(descriptor, 5) || preferredLanguage != null) {
      output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, preferredLanguage)
    }
    // For the non-null Booleans the default compared against is false, so emailVerified = true is
    // written but false is dropped unless defaults are encoded.
    if(output.shouldEncodeElementDefault(descriptor, 6) || emailVerified != false) {
      output.encodeBooleanElement(descriptor, 6, emailVerified)
    }
    if(output.shouldEncodeElementDefault(descriptor, 7) || isSuperAdmin != null) {
      output.encodeNullableSerializableElement(descriptor, 7, BooleanSerializer, isSuperAdmin)
    }
    if(output.shouldEncodeElementDefault(descriptor, 8) || currentWorkspaceId != null) {
      output.encodeNullableSerializableElement(descriptor, 8, StringSerializer, currentWorkspaceId)
    }
    if(output.shouldEncodeElementDefault(descriptor, 9) || twoFactorEnabled != false) {
      output.encodeBooleanElement(descriptor, 9, twoFactorEnabled)
    }
    if(output.shouldEncodeElementDefault(descriptor, 10) || workspaces != null) {
      output.encodeNullableSerializableElement(descriptor, 10, AuthUser.childSerializers[10].value, workspaces)
    }
    if(output.shouldEncodeElementDefault(descriptor, 11) || currentWorkspace != null) {
      output.encodeNullableSerializableElement(descriptor, 11, serializer<WorkspaceSummary>(), currentWorkspace)
    }
    output.endStructure(descriptor)
  }
}
