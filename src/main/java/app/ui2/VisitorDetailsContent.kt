/*
 * Renders a ConversationDetail in one of two layouts chosen by kind. Kind 0 emits labelled rows
 * through TitledText, turning raw fields into display text with fallbacks. Kind 1 and any other
 * value, including the default 2, show VisitorCard for the same visitor.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.models.ConversationDetail
import com.dalrenia.android.R
import dates.DateFormats
import java.util.Locale

/**
 * Shows the details of the visitor (status, assignee, category,
 * website, created, tags), or the visitor card.
 */
class VisitorDetailsContent(
    private val visitor: ConversationDetail,
    private val kind: Int = 2
) {

    @Composable
    fun invoke() {
        when (kind) {
            0 -> {
                // The two known statuses match regardless of case; any other status keeps its text
                // with only the first character uppercased, so "pending" shows as "Pending".
                TitledText(stringResource(R.string.visitor_field_status), visitor.status
                    .let { status ->
                        when (status.lowercase()) {
                            "open" -> stringResource(R.string.visitor_status_open)
                            "closed" -> stringResource(R.string.visitor_status_closed)
                            else -> status.replaceFirstChar { it.uppercase(Locale.ROOT) }
                        }
                    })
                // A non-null handlers list wins even when assignedUserName is set. An empty list
                // joins to "" and shows unassigned, and a null name becomes an empty entry, so
                // handlers named A and null show "A, ". Only a null list falls back to
                // assignedUserName, then to unassigned.
                TitledText(
                    stringResource(R.string.visitor_field_assignee),
                    visitor.handlers?.joinToString { it.name.orEmpty() }?.ifEmpty {
                        stringResource(
                            R.string.visitor_unassigned
                        )
                    } ?: visitor.assignedUserName ?: stringResource(R.string.visitor_unassigned))
                TitledText(
                    stringResource(R.string.visitor_field_category),
                    visitor.category.replaceFirstChar { it.uppercase(Locale.ROOT) }
                )
                // A null or blank websiteName falls back to websiteDomain.
                TitledText(
                    stringResource(R.string.visitor_field_website),
                    visitor.websiteName?.takeIf { it.isNotBlank() } ?: visitor.websiteDomain)
                TitledText(
                    stringResource(R.string.visitor_field_created),
                    DateFormats.format(visitor.createdAt)
                )
                // The tags row is left out entirely when the list is empty, rather than shown
                // blank.
                if (visitor.tags.isNotEmpty())
                    TitledText(
                        stringResource(R.string.visitor_field_tags),
                        visitor.tags.joinToString { it.name }
                    )
            }
            1 -> {
                VisitorCard(
                    visitor = visitor
                )
            }
            else -> {
                VisitorCard(visitor)
            }
        }

    }
}
