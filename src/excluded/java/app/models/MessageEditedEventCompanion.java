/*
 * Returns MessageEditedEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class MessageEditedEventCompanion {
    public final KSerializer serializer() {
        return MessageEditedEventSerializer.INSTANCE;
    }
}
