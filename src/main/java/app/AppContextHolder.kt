package app

import android.app.Application
import android.content.Context
import app.navigation.Route

/** Holds the application context for code that runs outside a screen. */
object AppContextHolder {
    lateinit var context: Context

    val app: Application
        get() = context as Application

    /** A tab opened at a route shows that route alone. */
    fun toTabItems(route: Route): List<Route> = listOf(route)
}
