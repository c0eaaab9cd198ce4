package io.vallelin.tracking.events.trackers.lifecycle

/**
 * Where the app's process stands, from its running-process importance.
 */
enum class ProcessState {
    BACKGROUND,
    FOREGROUND,
    FOREGROUND_SERVICE
}
