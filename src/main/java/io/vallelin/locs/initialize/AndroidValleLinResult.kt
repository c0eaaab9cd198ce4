/*
 * Describes an outcome as a mutable status, an info text and an optional throwable.
 */
package io.vallelin.locs.initialize

interface AndroidValleLinResult {

    var androidValleLinStatus: AndroidValleLinStatus
    var info: String
    var throwable: Throwable?
}
