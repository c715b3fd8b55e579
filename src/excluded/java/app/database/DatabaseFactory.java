/*
 * Single-method contract that creates a SupportDatabase from a DatabaseConfig.
 */
package app.database;

public interface DatabaseFactory {
    SupportDatabase create(DatabaseConfig config);
}
