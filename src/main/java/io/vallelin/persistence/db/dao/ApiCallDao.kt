package io.vallelin.persistence.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query

import io.vallelin.persistence.db.entity.ApiCallEntity

/**
 * The byte counts of the SDK's API calls, one row per call, by day.
 */
@Dao
interface ApiCallDao {

    @Query("SELECT COUNT(*) FROM apicall WHERE day_month_year = :dayMonthYear")
    fun countApiCallsForDate(dayMonthYear: String): Long

    @Query("SELECT * FROM apicall WHERE day_month_year = :dayMonthYear LIMIT :limit")
    fun loadApiCallsForDate(dayMonthYear: String, limit: Int): List<ApiCallEntity>

    @Delete
    fun deleteAll(apiCallEntities: List<ApiCallEntity>)
}
