/*
 * Returns SnippetSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class SnippetCompanion {
    public final KSerializer serializer() {
        return SnippetSerializer.INSTANCE;
    }
}
