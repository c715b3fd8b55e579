/*
 * Returns TeamResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class TeamResponseCompanion {
    public final KSerializer serializer() {
        return TeamResponseSerializer.INSTANCE;
    }
}
