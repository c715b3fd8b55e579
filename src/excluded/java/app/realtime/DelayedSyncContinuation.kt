/*
 * Waits the given delay, counts one more reconnect attempt, then reconnects.
 */
package app.realtime

import kotlinx.coroutines.delay

suspend fun delayedSync(delayMillis: Double) {
    // The fraction is dropped by toLong, so 1500.9 waits 1500 ms.
    delay(delayMillis.toLong())

    RealtimeConnection.reconnectAttempts++

    RealtimeConnection.startConnect()
}
