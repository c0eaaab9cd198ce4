package io.vallelin.xlog.persistence.log

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import io.vallelin.xlog.data.LogBody
import io.reactivex.Single

@Dao
interface LogDao {

    @Delete
    fun deleteLogs(logs: List<LogBody>)

    @Query("SELECT * FROM log LIMIT :limit")
    fun getLogs(limit: Int): Single<List<LogBody>>

    @Query("SELECT COUNT(*) FROM log")
    fun getLogsCount(): Single<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertLog(logBody: LogBody)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLog(logBody: LogBody)
}
