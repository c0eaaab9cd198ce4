package io.vallelin.locs.initialize

enum class AndroidValleLinStatus {
    INITIALIZATION_SUCCESSFUL,
    INITIALIZATION_FAILED,
    LOCATION_PERMISSION_MISSING,
    SHUTDOWN_SUCCESSFUL,
    SHUTDOWN_FAILED
}
