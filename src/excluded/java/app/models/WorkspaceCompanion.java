/*
 * Returns WorkspaceSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WorkspaceCompanion {
    public final KSerializer serializer() {
        return WorkspaceSerializer.INSTANCE;
    }
}
