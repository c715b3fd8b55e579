/*
 * Returns PasswordResultSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class PasswordResultCompanion {
    public final KSerializer serializer() {
        return PasswordResultSerializer.INSTANCE;
    }
}
