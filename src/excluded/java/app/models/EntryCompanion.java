/*
 * Returns EntrySerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class EntryCompanion {
    public final KSerializer serializer() {
        return EntrySerializer.INSTANCE;
    }
}
