/*
 * A data class upload state that carries only a message.
 */
package app.ui2

data class OutcomeUnknown(val message: String) : UploadState
