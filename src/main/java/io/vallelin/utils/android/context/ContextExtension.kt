/*
 * Interface that requires implementers to supply an Android Context through the overridden context
 * property.
 */
package io.vallelin.utils.android.context

import android.content.Context

interface ContextExtension : ContextContract {
    override val context: Context
}
