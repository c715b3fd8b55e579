/*
 * Returns SearchResultSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class SearchResultCompanion {
    public final KSerializer serializer() {
        return SearchResultSerializer.INSTANCE;
    }
}
