/*
 * Draws a dropdown menu's items inside a Compose column. It shows an edit item and a delete item
 * when the first flag is set, and two feedback items when the second flag is set. Each click first
 * runs its callback and then writes false to the shared expanded state, so the menu closes after
 * the action.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Items of a dropdown menu in two optional groups; each item runs its action and closes the menu. */
internal class DropdownMenuContent(private val showFirstGroup: Boolean, private val expanded: MutableState<Boolean>, private val onFirstItem: () -> Unit, private val onSecondItem: () -> Unit, private val showSecondGroup: Boolean, private val onChoice: (Boolean) -> Unit)
{
    @Composable
    operator fun invoke(scope: ColumnScope)
    {
        if (showFirstGroup)
        {
            // remember keeps the same click lambda across recompositions and builds a new one only
            // when the expanded state or the callback changes.
            DropdownMenuItem(text = ChatScreens.editLabel, onClick = remember(expanded, onFirstItem) {
                {
                    onFirstItem.invoke()
                    expanded.value = false
                }
            })
            DropdownMenuItem(text = ChatScreens.deleteLabel, onClick = remember(expanded, onSecondItem) {
                {
                    onSecondItem.invoke()
                    expanded.value = false
                }
            })
        }
        // This is checked on its own, so both groups can show at once, giving four items.
        if (showSecondGroup)
        {
            DropdownMenuItem(text = ChatScreens.helpfulLabel, onClick = remember(expanded, onChoice) {
                {
                    onChoice.invoke(false)
                    expanded.value = false
                }
            })
            DropdownMenuItem(text = ChatScreens.notHelpfulLabel, onClick = remember(expanded, onChoice) {
                {
                    onChoice.invoke(true)
                    expanded.value = false
                }
            })
        }
    }

}
