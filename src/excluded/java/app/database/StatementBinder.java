/*
 * Binds parameter values by index; argument order differs between methods, so check each
 * signature.
 */
package app.database;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindDouble(double value, int index);
    void bindNull(int index);
    void bindLong(int index, long value);
    void bindBlob(int index, byte[] value);
    void bindString(String value, int index);
}
