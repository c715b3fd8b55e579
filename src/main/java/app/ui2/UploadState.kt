package app.ui2

/**
 * The composer's send status: idle, sending, or the last send's failure ([FailedState],
 * [OutcomeUnknown]). Joining and uploads report their failures through it too.
 */
sealed interface UploadState

/** Nothing in flight and nothing to report. */
data object IdleState : UploadState

/** A message is on its way; a second send waits. */
data object SendingState : UploadState
