/*
 * Returns AnalyticsCategoriesSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsCategoriesCompanion {
    public final KSerializer serializer() {
        return AnalyticsCategoriesSerializer.INSTANCE;
    }
}
