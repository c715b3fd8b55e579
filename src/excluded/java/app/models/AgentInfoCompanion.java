/*
 * Returns AgentInfoSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AgentInfoCompanion {
    public final KSerializer serializer() {
        return AgentInfoSerializer.INSTANCE;
    }
}
