/*
 * Returns AgentTakeoverEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AgentTakeoverEventCompanion {
    public final KSerializer serializer() {
        return AgentTakeoverEventSerializer.INSTANCE;
    }
}
