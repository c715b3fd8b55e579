package app.realtime

import androidx.compose.runtime.mutableIntStateOf

/** Screens that show server figures reload when [token] changes. */
object RefreshSignal {
    val token = mutableIntStateOf(0)
}
