/*
 * Returns NewMessageEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class NewMessageEventCompanion {
    public final KSerializer serializer() {
        return NewMessageEventSerializer.INSTANCE;
    }
}
