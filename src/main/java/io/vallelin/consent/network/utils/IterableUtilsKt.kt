/*
 * Compares two iterables as multisets: unequal counts return false at once, otherwise both are
 * sorted by a key, paired in order and every pair must pass.
 */
@file:JvmName("IterableUtilsKt")

package io.vallelin.consent.network.utils

fun <T, R : Comparable<R>> Iterable<T>.isExactlySameAs(
    otherIterable: Iterable<T>,
    sortedBySelector: (T) -> R,
    predicate: (T, T) -> Boolean
): Boolean {
        // For example, [b, a] against [a, c] with identity keys sorts to pairs (a,a) and (b,c), so
        // the predicate decides b against c.
        return if (this.count() == otherIterable.count()) {

                this.sortedBy { sortedBySelector(it) }
                        .zip(otherIterable.sortedBy { sortedBySelector(it) })
                        .all { predicate(it.first, it.second) }
        } else {
                false
        }
}


/**
 * Only the keys are compared, so items with equal keys but other differing fields count as the
 * same.
 */
fun <T, R : Comparable<R>> Iterable<T>.isExactlySameAs(
    otherIterable: Iterable<T>,
    predicateSelector: (T) -> R
): Boolean {
        return if (this.count() == otherIterable.count()) {

                this.sortedBy { predicateSelector(it) }
                        .zip(otherIterable.sortedBy { predicateSelector(it) })
                        .all { predicateSelector(it.first) == predicateSelector(it.second) }
        } else {
                false
        }
}
