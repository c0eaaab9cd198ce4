/*
 * Wraps any Context in an anonymous ContextExtension whose context is that same receiver object.
 */
package io.vallelin.utils.android.context

import android.content.Context

fun Context.toContextExtension(): ContextExtension = object : ContextExtension {
    override val context = this@toContextExtension
}
