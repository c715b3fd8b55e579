/*
 * Returns SnippetsListResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class SnippetsListResponseCompanion {
    public final KSerializer serializer() {
        return SnippetsListResponseSerializer.INSTANCE;
    }
}
