/*
 * Returns TypingEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class TypingEventCompanion {
    public final KSerializer serializer() {
        return TypingEventSerializer.INSTANCE;
    }
}
