package io.vallelin.tracking.core.events.models.types

/**
 * A change of movement, with the transition codes of Play services' ActivityTransition.
 */
enum class TransitionType(val transitionType: Int) {
    ENTER(0),
    EXIT(1),
    IN_PROGRESS(2)
}
