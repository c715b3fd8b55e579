package app.conversation

/** Unsent composer text per conversation, kept while the app runs. */
object DraftStore {
    val drafts = mutableMapOf<String, String>()
}
