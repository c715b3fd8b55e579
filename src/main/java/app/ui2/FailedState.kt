package app.ui2

/** A plain failure with the message to show. */
internal data class FailedState(val message: String) : UploadState
{
    // Labels the value as Failed, not by the class name.
    override fun toString(): String = "Failed(message=$message)"
}
