package io.vallelin.locs.utils

import android.content.Context
import io.vallelin.persistence.AppDatabase

object DbHelper {

    fun getInstance(context: Context): AppDatabase = AppDatabase.getInstance(context.applicationContext)
}
