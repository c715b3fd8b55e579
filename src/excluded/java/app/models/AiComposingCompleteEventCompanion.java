/*
 * Returns AiComposingCompleteEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AiComposingCompleteEventCompanion {
    public final KSerializer serializer() {
        return AiComposingCompleteEventSerializer.INSTANCE;
    }
}
