/*
 * Checks ServerMessage.decode on raw socket frames. A message frame decodes to its typed event
 * despite an unknown extra field, and a connected frame equals its data value. An unrecognized
 * type maps to the Unknown object, checked by identity. A frame that is not JSON, lacks a type or
 * lacks a required field gives null.
 */
package app.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerMessageTest {
    @Test
    fun framesDecodeByTypeAndBadFramesDoNot() {
        val frame = """{"type":"message","conversation_id":"c1","message":{"id":"m1","sender_type":"visitor",""" +
            """"created_at":"2026-12-16T10:00:00Z","sequence":3,"extra":true}}"""
        val message = ServerMessage.decode(frame) as ServerMessage.Message
        assertEquals("c1", message.event.conversationId)
        assertEquals("visitor", message.event.message.senderType)
        assertEquals(ServerMessage.Connected("s1"), ServerMessage.decode("""{"type":"connected","session_id":"s1"}"""))
        assertTrue(ServerMessage.decode("""{"type":"something_new"}""") === ServerMessage.Unknown)
        // Not JSON, no type, or a payload that misses a required field.
        assertNull(ServerMessage.decode("not json"))
        assertNull(ServerMessage.decode("""{"conversation_id":"c1"}"""))
        assertNull(ServerMessage.decode("""{"type":"typing","conversation_id":"c1"}"""))
    }
}
