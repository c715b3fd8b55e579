/*
 * Returns ReadReceiptEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ReadReceiptEventCompanion {
    public final KSerializer serializer() {
        return ReadReceiptEventSerializer.INSTANCE;
    }
}
