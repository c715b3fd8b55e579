/*
 * Renders two menu items through y0.m_2.b, the first calling a b0.q_2 callback and the second a
 * SortMenuAction, and calls composer.V() instead when composer.S rejects the flags. Each callback
 * comes from composer.P() and is rebuilt and passed to composer.l0 only when one of its inputs
 * reports a change through composer.f or composer.h, or when that result is c1.m_2.a.
 */
package app.ui2

import android.content.Context

class DropdownMenuContent(
    val selection: c1.c1_2<*>,
    val menuActions: d.i,
    val filter: c1.c1_2<*>,
    val context: Context,
    val sort: c1.c1_2<*>,
    val sortActions: d.i,
) : sb.f_2 {
    override fun a(o: Any?, o1: Any?, o2: Any?): Any {
        val composer = o1 as c1.j0_2
        val flags = o2 as Int
        if (composer.S(flags and 1, (flags and 0x11) != 16)) {
            val selectionState = selection
            val menuActionsValue = menuActions
            val filterState = filter
            val selectChanged = composer.f(selectionState) or composer.h(menuActionsValue) or composer.f(filterState)
            var onSelect = composer.P()
            val empty: c1.f_2 = c1.m_2.a
            if (selectChanged || onSelect === empty) {
                onSelect = b0.q_2(menuActionsValue, selectionState, filterState, 9)
                composer.l0(onSelect)
            }
            y0.m_2.b(ChatScreens.imageSlotA, onSelect as sb.a_2, null, ChatScreens.imageSlotB, null, false, null, null, composer, 3078, 500)

            val contextValue = context
            val sortState = sort
            val sortActionsValue = sortActions
            // The sort callback also checks selection and filter because SortMenuAction captures
            // both; dropping either check would keep an old callback after that state is replaced.
            val sortChanged = composer.f(selectionState) or composer.h(contextValue) or composer.f(filterState) or
                composer.f(sortState) or composer.h(sortActionsValue)
            var onSort = composer.P()
            if (sortChanged || onSort === empty) {
                onSort = SortMenuAction(selectionState, sortActionsValue, contextValue, filterState, sortState)
                composer.l0(onSort)
            }
            y0.m_2.b(ChatScreens.imageSlotC, onSort as sb.a_2, null, ChatScreens.imageSlotD, null, false, null, null, composer, 3078, 500)
        } else {
            composer.V()
        }
        return fb.z_2.a
    }

}
