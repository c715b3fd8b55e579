/*
 * Returns ItemSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {
    public final KSerializer serializer() {
        return ItemSerializer.INSTANCE;
    }
}
