package io.vallelin.xlog.persistence.exceptionlog

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction

@Dao
abstract class ExceptionLogDao {

    @Insert
    abstract fun insert(exceptionLog: ExceptionLog)

    @Query("UPDATE exception_log SET occurrences = occurrences + 1 WHERE stacktrace = :stackTrace")
    abstract fun increment(stackTrace: String?): Int

    /**
     * Counts one more occurrence of a stored exception with the same stack trace, or stores it.
     */
    @Transaction
    open fun incrementAndInsert(exceptionLog: ExceptionLog) {
        if (increment(exceptionLog.stackTrace) == 0) {
            insert(exceptionLog)
        }
    }

    @Query("SELECT * FROM exception_log")
    abstract fun getExceptionLogs(): List<ExceptionLog>

    @Delete
    abstract fun delete(exceptionLogs: List<ExceptionLog>)

    @Query("DELETE FROM exception_log WHERE created < :time")
    abstract fun deleteExceptionLogsOlderThan(time: Long)
}
