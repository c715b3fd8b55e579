/*
 * Builds the contents of a lazy list when invoked with a LazyScope: one item per entry of
 * messages, then an optional banner item, then a fixed footer. Every message row gets the same
 * title, subtitle, coroutine scope and five mutable states through ItemListContent.
 */
package app.ui2

import app.conversation.Composing
import keys.KeySelector
import kotlinx.coroutines.CoroutineScope
import lambdas.ComposableLambda
import lazy.LazyScope
import lists.IndexedKey
import app.signin.MutableState

class ListContent(
    val messages: List<*>,
    val banner: Composing?,
    val title: String,
    val subtitle: String,
    val onTap: MutableState<Any?>,
    val onLongTap: MutableState<Any?>,
    val scope: CoroutineScope,
    val onSend: MutableState<Any?>,
    val onRetry: MutableState<Any?>,
    val onClose: MutableState<Any?>
) : (LazyScope) -> Unit {
    override fun invoke(p1: LazyScope) {
        val keySelector = KeySelector(17)
        val messages = messages
        val size = messages.size
        val itemKey = IndexedKey(4, keySelector, messages)
        val itemType = ListGetLambda(0, messages)
        val title = title
        val subtitle = subtitle
        val itemContent = ItemListContent(messages, title, subtitle, onTap, onLongTap, scope, onSend, onRetry, onClose)
        p1.items(size, itemKey, itemType, ComposableLambda(itemContent, true, 802480018))
        val banner = banner
        // The banner item is added only when banner is non-null, and registration order places it
        // between the message rows and the footer.
        if (banner != null) {
            val bannerContent = ItemContent(title, banner, subtitle)
            p1.item(content = ComposableLambda(bannerContent, true, 336592087))
        }
        p1.item(content = ChatScreens.listFooter)
    }
}
