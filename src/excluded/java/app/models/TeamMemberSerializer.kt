/*
 * Reads and writes TeamMember as ten elements. id, name, email and role are required strings; the
 * other six are optional and nullable (five strings and the Boolean is_online). The descriptor's
 * optional flags, the childSerializers array and the branches in deserialize and serialize all
 * follow the same indices 0 to 9, so adding or moving a field means changing all four in step.
 * deserialize rejects input that lacks any required element. serialize always writes the required
 * ones and writes a nullable one only when it is set or when the encoder asks for defaults.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Serializer(forClass = TeamMember::class)
object TeamMemberSerializer : GeneratedSerializer<TeamMember> {
  /**
   * The false flags on indices 0, 1, 2 and 4 mark the required elements. role sits at 4, between
   * the optional avatar_url and team_id, so the required fields are not contiguous.
   */
  override final val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(TeamMember::class.java.canonicalName, this, 10).apply {
        addElement("id", false)
        addElement("name", false)
        addElement("email", false)
        addElement("avatar_url", true)
        addElement("role", false)
        addElement("team_id", true)
        addElement("team_name", true)
        addElement("is_online", true)
        addElement("last_seen_at", true)
        addElement("created_at", true)
      }

  /**
   * Non-null serializers at 0, 1, 2 and 4 match the required string fields; the rest accept an
   * explicit null.
   */
  override final fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(),
      String.serializer().nullable, String.serializer().nullable, Boolean.serializer().nullable,
      String.serializer().nullable, String.serializer().nullable)

  override final fun deserialize(decoder: Decoder): TeamMember {
    val dec = decoder.beginStructure(descriptor)
    var id: String? = null
    var name: String? = null
    var email: String? = null
    var avatar_url: String? = null
    var role: String? = null
    var team_id: String? = null
    var team_name: String? = null
    var is_online: Boolean? = null
    var last_seen_at: String? = null
    var created_at: String? = null
    // For input with id, name, email, role and "is_online": true, the loop fills indices 0, 1, 2,
    // 4 and 7 and leaves the other five null. Repeated keys keep the last value, and indices
    // outside 0..9 throw UnknownFieldException.
    loop1@ while (true) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@loop1
        0 -> id = dec.decodeStringElement(descriptor, 0)
        1 -> name = dec.decodeStringElement(descriptor, 1)
        2 -> email = dec.decodeStringElement(descriptor, 2)
        3 -> avatar_url = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(),
            avatar_url)
        4 -> role = dec.decodeStringElement(descriptor, 4)
        5 -> team_id = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), team_id)
        6 -> team_name = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(),
            team_name)
        7 -> is_online = dec.decodeNullableSerializableElement(descriptor, 7, Boolean.serializer(),
            is_online)
        8 -> last_seen_at = dec.decodeNullableSerializableElement(descriptor, 8, String.serializer(),
            last_seen_at)
        9 -> created_at = dec.decodeNullableSerializableElement(descriptor, 9, String.serializer(),
            created_at)
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(descriptor)
    // Required fields throw MissingFieldException if absent, checked in the order id, name, email,
    // role; optional ones pass through as null.
    return TeamMember(id = id ?: throw MissingFieldException("id", descriptor.serialName), name =
        name ?: throw MissingFieldException("name", descriptor.serialName), email = email ?:
        throw MissingFieldException("email", descriptor.serialName), avatar_url = avatar_url, role =
        role ?: throw MissingFieldException("role", descriptor.serialName), team_id = team_id, team_name =
        team_name, is_online = is_online, last_seen_at = last_seen_at, created_at = created_at)
  }

  override final fun serialize(encoder: Encoder, `value`: TeamMember) {
    val enc = encoder.beginStructure(descriptor)
    enc.encodeStringElement(descriptor, 0, value.id)
    enc.encodeStringElement(descriptor, 1, value.name)
    enc.encodeStringElement(descriptor, 2, value.email)
    // A null avatar_url is omitted unless the encoder asks for defaults; the same rule applies to
    // indices 5 to 9 below.
    if (!enc.shouldEncodeElementDefault(descriptor, 3) && value.avatar_url == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.avatar_url)
    }
    // role is written between the optional avatar_url and team_id so that elements go out in
    // descriptor order.
    enc.encodeStringElement(descriptor, 4, value.role)
    if (!enc.shouldEncodeElementDefault(descriptor, 5) && value.team_id == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.team_id)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 6) && value.team_name == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.team_name)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 7) && value.is_online == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 7, Boolean.serializer(), value.is_online)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 8) && value.last_seen_at == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.last_seen_at)
    }
    if (!enc.shouldEncodeElementDefault(descriptor, 9) && value.created_at == null) {
      // Do nothing
    } else {
      enc.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.created_at)
    }
    enc.endStructure(descriptor)
  }
}
