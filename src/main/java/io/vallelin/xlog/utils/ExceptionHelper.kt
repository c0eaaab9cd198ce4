package io.vallelin.xlog.utils

import io.vallelin.utils.android.exceptions.ExceptionHelper as AndroidExceptionHelper

class ExceptionHelper {

    fun getStackTrace(throwable: Throwable): String = AndroidExceptionHelper.getStackTrace(throwable)
}
