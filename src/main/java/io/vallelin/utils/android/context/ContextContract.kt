package io.vallelin.utils.android.context

/**
 * Holds the platform context that a component works with.
 */
interface ContextContract {
    val context: Any
}
