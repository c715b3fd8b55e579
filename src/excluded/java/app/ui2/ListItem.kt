package app.ui2

/** A single list item: its marker, its text and its indent. */
internal data class ListItem(val marker: String, val text: String, val indent: Int) : Block
