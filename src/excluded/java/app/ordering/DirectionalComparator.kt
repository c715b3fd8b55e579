/*
 * Orders comparable values ascending when direction is 0 and descending for any other value;
 * reversed() returns the shared opposite instance.
 */
package app.ordering

import java.util.Comparator

class DirectionalComparator(val direction: Int) : Comparator<Comparable<Any>> {
    companion object {
        val ascending: DirectionalComparator = DirectionalComparator(0)
        val descending: DirectionalComparator = DirectionalComparator(1)
    }

    /**
     * Descending swaps the operands, so comparing 3 with 5 gives a positive result.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = when (direction) {
        0 -> a.compareTo(b)
        else -> b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> = when (direction) {
        0 -> descending
        else -> ascending
    }
}
