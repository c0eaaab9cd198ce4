/*
 * Relates UiElement values to their ordinals: one helper checks that two collections hold the same
 * elements the same number of times in any order, and the other maps integer ids to elements by
 * ordinal.
 */
package io.vallelin.consent.network.models.enums

internal infix fun Iterable<UiElement>.isExactlySame(otherList: Iterable<UiElement>): Boolean {
    // Unequal sizes return false at once; otherwise sorting both sides by ordinal makes order
    // irrelevant, so [B, A] vs [A, B] is true but [A, A] vs [A, B] is false.
    return if (this.count() == otherList.count()) {

        // Pair the two sorted lists and compare the ordinals of each pair.
        val sortedPairs = this.sortedBy { it.ordinal }
            .zip(otherList.sortedBy { it.ordinal })
        sortedPairs.all { it.first.ordinal == it.second.ordinal }

    } else {
        false
    }
}

internal fun List<Int>.toUiElements(): List<UiElement> {
    val uiElements = arrayListOf<UiElement>()
    this.forEach { id ->
        val uiElement = try {
            // An id matching no ordinal, such as -1, yields null and is skipped, so the output
            // keeps input order and duplicates but may be shorter than the input.
            UiElement.values().asSequence().firstOrNull { it.ordinal == id }
        } catch (iae: IllegalArgumentException) {
            null
        }
        uiElement?.let {
            uiElements.add(uiElement)
        }
    }
    return uiElements
}
