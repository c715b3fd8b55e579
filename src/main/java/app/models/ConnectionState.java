/*
 * Lists four connection phases; ordinals run Disconnected 0, Connecting 1, Connected 2,
 * Reconnecting 3.
 */
package app.models;

public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Reconnecting;

    ConnectionState() {
    }
}
