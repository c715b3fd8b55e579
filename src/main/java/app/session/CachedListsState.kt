package app.session

import androidx.compose.runtime.mutableStateOf

/** Lists cached for the session's workspace; a restart of the session empties them. */
object CachedListsState {
    val primaryItems = mutableStateOf<List<Any>>(emptyList())
    val secondaryItems = mutableStateOf<List<Any>>(emptyList())
    val tertiaryItems = mutableStateOf<List<Any>>(emptyList())
}
