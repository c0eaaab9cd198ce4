package io.vallelin.locs.work.event

/**
 * The events of the constraint work: collect the locations that lack three captures, fetch the
 * SDK's main configuration (UMM) and send the captures.
 */
enum class WorkEvent {
    COLLECT_UNKNOWN_WITHOUT_THREE_CAPTURES,
    FETCH_UMM,
    SEND_CAPT
}
