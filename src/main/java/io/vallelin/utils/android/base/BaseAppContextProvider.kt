package io.vallelin.utils.android.base

import android.content.Context

/**
 * This class provides an abstraction for any class or subclass that requires an Application Context.
 *
 * @property appContext The Application context
 */
abstract class BaseAppContextProvider(context: Context, val appContext: Context = context.applicationContext)
