package app.settings

// Moved out of app/settings/LogoutAction.kt unchanged: a decompiled copy of Compose's text
// selection manager's copy, which nothing in the app calls.

/**
 * Copies the current selection of [manager] to its clipboard; with [cancelSelection] the
 * selection is first collapsed to its end and the handles are hidden.
 */
suspend fun copySelection(manager: x1_2, cancelSelection: Boolean) {
    var selectedText: d3.g_2? = null
    if (!l0_2.c(manager.n().b) && manager.f !is i3.r_2) {
        selectedText = gd.g_2.t(manager.n())
        if (cancelSelection) {
            val end = l0_2.e(manager.n().b)
            // The start equals the end, so the selection collapses to a point at its former end.
            val collapsed = x1_2.e(manager.n().a, d3.d0_2.b(end, end))
            manager.c.invoke(collapsed)
            manager.q(o0_2.None)
        }
    }
    if (selectedText != null) {
        val clipboard = manager.h
        // With no clipboard, the text is silently not copied.
        if (clipboard != null) {
            (clipboard as t2.g_2).a(y.b_2.a(selectedText))
        }
    }
}
