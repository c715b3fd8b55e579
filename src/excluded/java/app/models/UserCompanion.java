/*
 * Returns UserSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class UserCompanion {
    public final KSerializer serializer() {
        return UserSerializer.INSTANCE;
    }
}
