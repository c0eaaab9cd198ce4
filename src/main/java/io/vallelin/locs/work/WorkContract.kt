package io.vallelin.locs.work

/**
 * One piece of work that a worker runs.
 */
interface WorkContract {
    fun doWork()
}
