/*
 * A block that holds one paragraph of text, compared by value.
 */
package app.ui2

internal data class Paragraph(val text: String) : Block
