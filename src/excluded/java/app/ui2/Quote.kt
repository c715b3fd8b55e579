/*
 * A block that holds the text of one quote, compared by value.
 */
package app.ui2

internal data class Quote(val text: String) : Block
