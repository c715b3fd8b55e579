/*
 * Returns AnalyticsAgentStatSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsAgentStatCompanion {
    public final KSerializer serializer() {
        return AnalyticsAgentStatSerializer.INSTANCE;
    }
}
