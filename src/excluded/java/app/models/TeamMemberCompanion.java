/*
 * Returns TeamMemberSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class TeamMemberCompanion {
    public final KSerializer serializer() {
        return TeamMemberSerializer.INSTANCE;
    }
}
