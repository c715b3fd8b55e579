/*
 * Chooses a body by id: ids 0 and 1 pass a and b to ChatScreens.TextPair, and any other id applies
 * the bitmask test, then emits n8_2.b with a check mark when a equals b and ends with
 * composer.p(false).
 */
package app.ui2

import y0.n8_2

class StringPairLambda(
    @Suppress("UNUSED_PARAMETER") ignored: Int,
    @JvmField val id: Int,
    @JvmField val a: String,
    @JvmField val b: String,
) : sb.e_2<Any?, Any?, Any?> {

    /**
     * This constructor fixes id at 2, so it always selects the check-mark body.
     */
    constructor(a: String, b: String) : this(0, 2, a, b)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (id) {
            0, 1 -> {
                val composer = p1 as c1.j0_2
                // p2 is only type-checked here; TextPair gets its flags from c1.s_2.D(1).
                p2 as Int
                val changed = c1.s_2.D(1)
                ChatScreens.TextPair(a, b, composer, changed)
                return Unit
            }
            else -> {
                val composer = p1 as c1.j0_2
                val result = p2 as Int
                if (composer.S(result and 1, (result and 3) != 2)) {
                    // check mark only when both values match
                    if (a == b) {
                        composer.a0(-789058875)
                        n8_2.b("✓", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                    } else {
                        composer.a0(1301632614)
                    }
                    composer.p(false)
                } else {
                    composer.V()
                }
                return Unit
            }
        }
    }
}
