/*
 * Adds a suspending availability notification to the location result callback contract.
 */
package io.vallelin.location.base

interface XLocationCallback : XLocationResultCallback {
    
    override suspend fun onLocationResult(result: XLocationResult)
    suspend fun onLocationAvailability(locationAvailability: XLocationAvailability)
}
