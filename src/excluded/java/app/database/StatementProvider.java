/*
 * Supplies values to a StatementBinder through write and reports a file name.
 */
package app.database;

public interface StatementProvider {
    void write(StatementBinder binder);
    String getFileName();
}
