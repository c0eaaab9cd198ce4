package io.vallelin.persistence

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Room refuses the main thread, which is the test's thread under Robolectric. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Writes an entity as a row of [table], column by column from its JSON names; id 0 lets SQLite choose. */
fun SupportSQLiteDatabase.insertRow(table: String, entity: Any) {
    val columns = query("PRAGMA table_info(`$table`)").use { c ->
        generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList()
    }
    val json = Gson().toJsonTree(entity).asJsonObject
    val values = ContentValues()
    for (column in columns) {
        val value = json.get(column) ?: continue
        when {
            value.isJsonArray -> values.put(column, value.toString())
            value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> values.put(column, if (value.asBoolean) 1 else 0)
            value.isJsonPrimitive && !(column == "id" && value.asLong == 0L) -> values.put(column, value.asString)
        }
    }
    insert(table, SQLiteDatabase.CONFLICT_ABORT, values)
}
