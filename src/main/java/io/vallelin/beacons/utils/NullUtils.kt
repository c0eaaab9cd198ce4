/*
 * Null-guard helpers that call a block only when each listed value is non-null, and pass it the
 * values already smart-cast to non-null types.
 */
package io.vallelin.beacons.utils

// Runs block only when all given arguments are non-null
inline fun <T1: Any, T2: Any, R: Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2)->R?): R? {
    return when {
        p1 != null && p2 != null -> block(p1, p2)
        else -> null
    }
}

/**
 * For an empty collection, all() is true, so the block still runs, with an empty list. The block's
 * result is thrown away.
 */
inline fun <T : Any, R> Collection<T?>.whenAllNotNull(block: (List<T>)->R) {
    if (this.all { it != null }) {
        block.invoke(this.filterNotNull())
    }
}

/**
 * As with the other overloads, a null result means either that some argument was null or that the
 * block itself returned null. Callers cannot tell these apart.
 */
inline fun <T1: Any, T2: Any, T3: Any, R: Any> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3)->R?): R? {
    return when {
        p1 != null && p2 != null && p3 != null -> block(p1, p2, p3)
        else -> null
    }
}

inline fun <T1: Any, T2: Any, T3: Any, T4: Any, R: Any> safeLet(
    p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4)->R?): R? {
    return when {
        p1 != null && p2 != null && p3 != null && p4 != null -> block(p1, p2, p3, p4)
        else -> null
    }
}

inline fun <T1: Any, T2: Any, T3: Any, T4: Any, T5: Any, R: Any> safeLet(
    p1: T1?, p2: T2?, p3: T3?, p4: T4?, p5: T5?, block: (T1, T2, T3, T4, T5)->R?): R? {
    return when {
        p1 != null && p2 != null && p3 != null && p4 != null && p5 != null -> block(p1, p2, p3, p4, p5)
        else -> null
    }
}
