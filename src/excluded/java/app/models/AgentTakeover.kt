/*
 * Wraps an AgentTakeoverEvent so it can be handled as a ChatEvent.
 */
package app.models

data class AgentTakeover(val event: AgentTakeoverEvent) : ChatEvent()
