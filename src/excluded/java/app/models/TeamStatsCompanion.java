/*
 * Returns TeamStatsSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class TeamStatsCompanion {
    public final KSerializer serializer() {
        return TeamStatsSerializer.INSTANCE;
    }
}
