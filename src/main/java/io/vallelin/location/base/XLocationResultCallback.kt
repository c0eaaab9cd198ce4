/*
 * Suspending receiver for a location batch; XLocationCallback extends it with availability.
 */
package io.vallelin.location.base

interface XLocationResultCallback {
    
    suspend fun onLocationResult(result: XLocationResult)
}
