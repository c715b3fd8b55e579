/*
 * Returns VisitorDetailSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class VisitorDetailCompanion {
    public final KSerializer serializer() {
        return VisitorDetailSerializer.INSTANCE;
    }
}
