/*
 * Holds an initialization status with an info text; the status counts as retrieved only when no
 * error was recorded.
 */
package io.vallelin.locs.initialize

data class GetInitializationStatus(val status: Status, val info: String, val errorWhenRetrievingStatus: Throwable?) {

    val successfullyRetrievedStatus get() = errorWhenRetrievingStatus == null

    val failedToRetrieveStatus get() = !successfullyRetrievedStatus

    enum class Status {
        INITIALIZED,
        NOT_INITIALIZED,
        UNKNOWN
    }
}
