/*
 * Declares a stored activity-transition batch, where createdAt and the events list reference are
 * read-only but id is settable.
 */
package io.vallelin.persistence.core.models.contracts

interface ActivityTransitionContract : BaseContract {

    val createdAt: Long
    var id: Long
    val transitionEvents: MutableList<ActivityTransitionEventContract>

}
