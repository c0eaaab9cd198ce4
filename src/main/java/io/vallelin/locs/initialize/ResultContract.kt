/*
 * Defines a result's info and throwable, deriving success from a null throwable.
 */
package io.vallelin.locs.initialize

interface ResultContract {
    val info: String
    val throwable: Throwable?
    val successful: Boolean get() = throwable == null
    val notSuccessful: Boolean get() = !successful
}
