/*
 * Wraps an AgentPresenceEvent so it can be handled as a ChatEvent.
 */
package app.models

data class AgentPresence(val event: AgentPresenceEvent) : ChatEvent()
