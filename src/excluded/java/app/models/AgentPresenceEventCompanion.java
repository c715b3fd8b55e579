/*
 * Returns AgentPresenceEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AgentPresenceEventCompanion {
    public final KSerializer serializer() {
        return AgentPresenceEventSerializer.INSTANCE;
    }
}
