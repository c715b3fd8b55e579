/*
 * Closeable database handle exposing the underlying r5.c_2 and a write-ahead logging toggle.
 */
package app.database;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    r5.c_2 getDatabase();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
