package app.ui2

/** A snippet trigger: its character span and its query. */
internal data class SnippetTrigger(val start: Int, val end: Int, val query: String)
