/*
 * Renders a small markdown subset as native Compose text. The source is first split into a flat
 * list of typed blocks by a line scanner, and that list is remembered per input text. Each block
 * becomes its own composable, and inline text is turned into an AnnotatedString by a left-to-right
 * character scanner. The scanner calls itself on the inner text of bold, strikethrough, italic and
 * link spans, so nested markup is styled. Code blocks and code spans are shown literally.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * A markdown subset: headings, lists, blockquotes, fenced code, thematic breaks and inline
 * emphasis/strikethrough/links/code. It parses to a small typed block model and renders with
 * native Compose text. It is not a CommonMark-complete parser.
 */
internal object MarkdownRenderer {
  /**
   * Group 1 holds the hashes, which set the level, and group 2 the lazily matched title. Optional
   * closing hashes are dropped, so "## Title ##" gives level 2 and "Title"; "#tag" lacks the
   * whitespace and is not a heading.
   */
  private val headingPattern = "^(#{1,6})\\s+(.*?)(?:\\s+#+)?\\s*$".toRegex()
  /**
   * Group 1 is the leading indentation; the marker must be followed by whitespace, so "-x" stays
   * paragraph text.
   */
  private val bulletPattern = "^(\\s*)[-*+]\\s+(.*)$".toRegex()
  /**
   * Accepts up to nine digits followed by "." or ")"; "3) x" later renders with marker "3.".
   */
  private val orderedPattern = "^(\\s*)(\\d{1,9})[.)]\\s+(.*)$".toRegex()
  /**
   * The backreference forces the same character at least three times, with spaces allowed between,
   * so "* * *" and "---" match but "-*-" does not.
   */
  private val rulePattern = "^\\s{0,3}([-*_])(\\s*\\1){2,}\\s*$".toRegex()
  /**
   * Only the opening marker is matched; any info string after it is ignored and never shown.
   */
  private val fencePattern = "^\\s{0,3}(```|~~~)".toRegex()
  /**
   * Characters stripped from the end of a bare URL.
   */
  private val punctuation = ".,;:!?\"'"

  @Composable
  fun Markdown(text: String, color: Color, style: TextStyle, modifier: Modifier = Modifier) {
    // Keyed on text only, so blocks are re-parsed only when the markdown changes.
    val blocks = remember(text) { parseBlocks(text) }
    // Built from color on every composition: links are underlined in the text color, and code
    // spans use a monospace font over a 12% tint of it.
    val styles = MarkdownStyles(
      TextLinkStyles(style = SpanStyle(color = color, textDecoration = TextDecoration.Underline)),
      SpanStyle(fontFamily = FontFamily.Monospace, background = color.copy(alpha = 0.12f))
    )
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
      for (block in blocks) when (block) {
        is Paragraph -> {
          // Keying on block text and color is enough, because styles depend only on color.
          val annotated = remember(block.text, color) { buildAnnotated(block.text, styles) }
          Text(annotated, color = color, style = style)
        }
        is Heading -> {
          val annotated = remember(block.text, color) { buildAnnotated(block.text, styles) }
          // Levels 1 and 2 get their own type sizes; levels 3 to 6 all share titleSmall.
          val headingStyle = when(block.level) {
            1 -> MaterialTheme.typography.titleLarge
            2 -> MaterialTheme.typography.titleMedium
            else -> MaterialTheme.typography.titleSmall
          }
          Text(annotated, color = color, fontWeight = FontWeight.SemiBold, style = headingStyle)
        }
        is ListItem -> Row(modifier = Modifier.padding(start = (block.indent * 12).dp), verticalAlignment = Alignment.Top) {
          // The marker ("•" or "n.") sits in its own Text, so wrapped item text aligns beside it
          // rather than under it.
          Text(block.marker, Modifier.padding(end = 6.dp), color = color, style = style)
          val annotated = remember(block.text, color) { buildAnnotated(block.text, styles) }
          Text(annotated, color = color, style = style)
        }
        is Quote -> Row(modifier = Modifier.height(IntrinsicSize.Min), verticalAlignment = Alignment.Top) {
          // The Row's IntrinsicSize.Min height lets fillMaxHeight stretch the bar to the height of
          // the quoted text.
          Box(Modifier.width(3.dp).fillMaxHeight().background(color.copy(alpha = 0.35f)))
          val annotated = remember(block.text, color) { buildAnnotated(block.text, styles) }
          Text(annotated, modifier = Modifier.padding(start = 8.dp), color = color.copy(alpha = 0.85f), style = style)
        }
        is FencedCodeBlock -> Box(
          modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.1f))
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 10.dp, vertical = 8.dp),
          contentAlignment = Alignment.TopStart
        ) {
          // Code is shown raw with no inline parsing; inside horizontalScroll the width is
          // unbounded, so long lines scroll instead of wrapping.
          Text(
            block.text,
            color = color,
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            style = style.copy(fontFamily = FontFamily.Monospace)
          )
        }
        ThematicBreak -> HorizontalDivider(color = color.copy(alpha = 0.3f))
      }
    }
  }

  /**
   * Sealed, so the when in Markdown must handle every block kind.
   */
  private sealed interface Block
  private data class Paragraph(val text: String) : Block
  private data class Heading(val text: String, val level: Int) : Block
  /**
   * indent is a nesting level from 0 to 4, which Markdown multiplies by 12dp.
   */
  private data class ListItem(val indent: Int, val marker: String, val text: String) : Block
  private data class Quote(val text: String) : Block
  private data class FencedCodeBlock(val text: String) : Block
  private data object ThematicBreak : Block

  /**
   * Checks run in a fixed order: fence, blank, rule, heading, bullet, ordered, quote, then
   * paragraph. Rule comes before bullet, so "- - -" is a break and not a bullet. Consecutive plain
   * lines merge into one Paragraph until a blank line or any other block ends it; there is no lazy
   * continuation.
   */
  private fun parseBlocks(source: String): List<Block> {
    // Only CRLF is normalized; a lone carriage return stays in the line.
    val lines = source.replace("\r\n", "\n").split('\n')
    val blocks = ArrayList<Block>()
    val paragraph = ArrayList<String>()
    // Emits the buffered lines as one newline-joined Paragraph before any other block is added,
    // keeping document order.
    fun flushParagraph() {
      if (paragraph.isNotEmpty()) {
        blocks += Paragraph(paragraph.joinToString("\n"))
        paragraph.clear()
      }
    }
    var index = 0
    while (index < lines.size) {
      val line = lines[index]
      val fence = fencePattern.find(line)
      if (fence != null) {
        flushParagraph()
        val marker = fence.groupValues[1]
        index += 1
        val code = mutableListOf<String>()
        // The block closes at the first line whose trimmed text starts with the same marker, so
        // "```" never closes a "~~~" fence. An unclosed fence swallows the rest of the input.
        while (index < lines.size && !lines[index].trim().startsWith(marker)) {
          code += lines[index]
          index += 1
        }
        blocks += FencedCodeBlock(code.joinToString("\n"))
        // Skips the closing fence line; when the input ended first, there is nothing to skip.
        if (index < lines.size) index += 1
        continue
      }
      if (line.isBlank()) {
        flushParagraph()
        index += 1
        continue
      }
      if (rulePattern.matches(line)) {
        flushParagraph()
        blocks += ThematicBreak
        index += 1
        continue
      }
      val heading = headingPattern.find(line)
      if (heading != null) {
        flushParagraph()
        // The title is group 2 and the level is the number of hashes in group 1.
        blocks += Heading(heading.groupValues[2], heading.groupValues[1].length)
        index += 1
        continue
      }
      val bullet = bulletPattern.find(line)
      if (bullet != null) {
        flushParagraph()
        // A tab counts as four spaces and every two spaces add one level, capped at 4: six spaces
        // give 3 and one tab gives 2.
        blocks += ListItem((bullet.groupValues[1].replace("\t", "    ").length / 2).coerceAtMost(4), "•", bullet.groupValues[2])
        index += 1
        continue
      }
      val ordered = orderedPattern.find(line)
      if (ordered != null) {
        flushParagraph()
        // The written number is kept and not renumbered, but ")" is shown as ".", so "12)" renders
        // "12.".
        blocks += ListItem((ordered.groupValues[1].replace("\t", "    ").length / 2).coerceAtMost(4), "${ordered.groupValues[2]}.", ordered.groupValues[3])
        index += 1
        continue
      }
      // Gathers every following line that starts with ">", stripping one ">" and one optional
      // space. "> > a" becomes "> a" inside a single Quote, so nesting is not modelled.
      if (line.trimStart().startsWith(">")) {
        flushParagraph()
        val quoted = mutableListOf<String>()
        while (index < lines.size && lines[index].trimStart().startsWith(">")) {
          quoted += lines[index].trimStart().removePrefix(">").removePrefix(" ")
          index += 1
        }
        blocks += Quote(quoted.joinToString("\n"))
        continue
      }
      // Leading whitespace of paragraph lines is kept.
      paragraph += line
      index += 1
    }
    // Flushes a paragraph that runs to the end of the input.
    flushParagraph()
    return blocks
  }

  class MarkdownStyles(val linkStyle: TextLinkStyles, val codeStyle: SpanStyle)

  /**
   * Builds into a fresh builder, so every call returns an independent string.
   */
  fun buildAnnotated(text: String, styles: MarkdownStyles): AnnotatedString =
    with(AnnotatedString.Builder()) { append(text, styles); toAnnotatedString() }

  /**
   * Writes pending plain text unstyled before a styled span opens, keeping output in source order.
   */
  private fun AnnotatedString.Builder.flushPlain(plain: StringBuilder) {
    if (plain.isNotEmpty()) {
      append(plain.toString())
      plain.setLength(0)
    }
  }

  /**
   * Each construct is tried in turn at the current position, and the first that matches consumes
   * its span. A failed match falls through, and the character lands in the plain buffer at the
   * end.
   */
  private fun AnnotatedString.Builder.append(source: String, styles: MarkdownStyles) {
    val plain = StringBuilder()
    var index = 0
    while (index < source.length) {
      val character = source[index]
      // Only the listed characters can be escaped; any other backslash stays literal.
      if (character == '\\' && index + 1 < source.length && source[index + 1] in "\\`*_{}[]()#+-.!~>") {
        plain.append(source[index + 1])
        index += 2
        continue
      }
      if (character == '`') {
        val end = source.indexOf('`', index + 1)
        // Needs non-empty content, so "``" and an unclosed backtick stay literal.
        if (end > index + 1) {
          flushPlain(plain)
          withStyle(styles.codeStyle) {
            // The single-argument builder append is used here, so markup inside code is not
            // parsed.
            append(source.substring(index + 1, end))
          }
          index = end + 1
          continue
        }
      }
      // Bold with "**" or "__" closes at the next equal pair. Content must be non-empty and must
      // not start with whitespace.
      if ((character == '*' || character == '_') && index + 1 < source.length && source[index + 1] == character) {
        val delimiter = "$character$character"
        val end = source.indexOf(delimiter, index + 2)
        if (end > index + 2 && !source[index + 2].isWhitespace()) {
          flushPlain(plain)
          withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(source.substring(index + 2, end), styles)
          }
          index = end + 2
          continue
        }
      }
      // Strikethrough needs non-empty content but has no whitespace rule.
      if (character == '~' && index + 1 < source.length && source[index + 1] == '~') {
        val end = source.indexOf("~~", index + 2)
        if (end > index + 2) {
          flushPlain(plain)
          withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
            append(source.substring(index + 2, end), styles)
          }
          index = end + 2
          continue
        }
      }
      // "*" may open anywhere, but "_" opens only at the start or after a non-alphanumeric, so
      // "snake_case" stays plain.
      if ((character == '*' || character == '_') && index + 1 < source.length && !source[index + 1].isWhitespace() && (character == '*' || index == 0 || !source[index - 1].isLetterOrDigit())) {
        // Searches the closing delimiter on the same line, skipping inline code spans; -1 when none.
        var end = index + 1
        while (true) {
          if (end >= source.length) { end = -1; break }
          if (source[end] == '`') {
            val codeEnd = source.indexOf('`', end + 1)
            if (codeEnd > end) { end = codeEnd + 1; continue }
          }
          // A closer must follow at least one character, must not come after whitespace and must
          // not be doubled. For "_" it must also not be followed by a letter or digit. Backtick
          // spans are jumped over, so "*a `*` b*" closes at the last star.
          if (source[end] == character && end > index + 1 && !source[end - 1].isWhitespace() && (end + 1 >= source.length || source[end + 1] != character) && (character == '*' || end + 1 >= source.length || !source[end + 1].isLetterOrDigit())) break
          if (source[end] == '\n') { end = -1; break }
          end += 1
        }
        if (end > index + 1) {
          flushPlain(plain)
          withStyle(SpanStyle(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic)) {
            append(source.substring(index + 1, end), styles)
          }
          index = end + 1
          continue
        }
      }
      // The label runs to the first "](" and the target to the next ")". Both must be non-empty,
      // and only http, https or mailto targets, checked case-insensitively, become links;
      // otherwise "[" is plain.
      if (character == '[') {
        val labelEnd = source.indexOf("](", index + 1)
        val targetEnd = if (labelEnd > index) source.indexOf(')', labelEnd + 2) else -1
        if (labelEnd > index + 1 && targetEnd > labelEnd + 2) {
          val label = source.substring(index + 1, labelEnd)
          val target = source.substring(labelEnd + 2, targetEnd).trim().substringBefore(' ')
          val lower = target.lowercase()
          if (lower.startsWith("https://") || lower.startsWith("http://") || lower.startsWith("mailto:")) {
            flushPlain(plain)
            withLink(LinkAnnotation.Url(target, styles.linkStyle)) {
              append(label, styles)
            }
            index = targetEnd + 1
            continue
          }
        }
      }
      // A bare URL must start a word and is matched case-insensitively. It runs until whitespace,
      // "<" or ">".
      if ((character == 'h' || character == 'w') && (index == 0 || !source[index - 1].isLetterOrDigit()) &&
        (source.regionMatches(index, "https://", 0, 8, ignoreCase = true) || source.regionMatches(index, "http://", 0, 7, ignoreCase = true) || source.regionMatches(index, "www.", 0, 4, ignoreCase = true))
      ) {
        var end = index
        while (end < source.length && !source[end].isWhitespace() && source[end] != '<' && source[end] != '>') end += 1
        // Trailing punctuation and unbalanced closing parentheses are not part of the link.
        while (end > index && (source[end - 1] in punctuation || (source[end - 1] == ')' && source.substring(index, end).count { it == ')' } > source.substring(index, end).count { it == '(' }))) end -= 1
        val raw = source.substring(index, end)
        if (raw.length > 4 && raw.contains('.')) {
          flushPlain(plain)
          // www links get an https target, while the displayed text keeps what was written.
          val target = if (raw.startsWith("www.", ignoreCase = true)) "https://$raw" else raw
          withLink(LinkAnnotation.Url(target, styles.linkStyle)) {
            append(raw)
          }
          index = end
          continue
        }
      }
      plain.append(character)
      index += 1
    }
    // Flushes the text that follows the last styled span.
    flushPlain(plain)
  }

}
