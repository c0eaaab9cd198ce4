/*
 * Wraps a Location in an Element, passing it straight through.
 */
package io.vallelin.utils.android.location

import io.vallelin.utils.core.coroutines.base.Element

class LocationElement(location: Location): Element<Location>(location)
