package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import io.vallelin.persistence.db.entity.WorkReportEntity

/**
 * Reports of the work the SDK has done, by tag.
 */
@Dao
interface WorkReportDao {

    @Insert
    fun insert(workReportEntity: WorkReportEntity)

    @Query("SELECT * FROM work_report WHERE tag = :tag ORDER BY time DESC LIMIT 1")
    fun loadMostRecentWorkReport(tag: String): WorkReportEntity?

    @Query("DELETE FROM work_report WHERE time < :time")
    fun deleteWorkReportsOlderThan(time: Long): Int
}
