/*
 * Wraps a ReadReceiptEvent so it can be handled as a ChatEvent.
 */
package app.models

data class Read(val event: ReadReceiptEvent) : ChatEvent()
