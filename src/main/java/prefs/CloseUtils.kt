package prefs

import android.content.SharedPreferences

/** Holds the plain preferences file where the inbox filters are kept. */
object CloseUtils {
    var filters: SharedPreferences? = null
}
