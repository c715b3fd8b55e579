/*
 * Returns ResumeAiEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ResumeAiEventCompanion {
    public final KSerializer serializer() {
        return ResumeAiEventSerializer.INSTANCE;
    }
}
