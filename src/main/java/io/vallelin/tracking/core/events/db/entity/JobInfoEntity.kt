/*
 * Defines the Room row and Gson-serializable form of one job-info tracking event, stored in the
 * job_info_entity table. Each property overrides one from Event.JobInfoEventObj.JobInfoEvent. Most
 * properties use the same constant for the column name and the JSON key, so the stored and
 * serialized forms share names. A unique index ties one row to a job identity on a given calendar
 * day.
 */
package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.tracking.core.events.models.types.Event
import io.vallelin.utils.core.time.DateUtils

/**
 * SQLite counts NULLs as distinct in a unique index, so rows with a null workSpecId or workName
 * never clash with each other. The day column is named by a literal here, not a constant.
 */
@Entity(
    tableName = JobInfoEntity.TABLE_NAME,
    indices = [Index(value = [JobInfoEntity.SERVICE, JobInfoEntity.JOB_ID,
        JobInfoEntity.WORK_SPEC_ID, JobInfoEntity.WORK_NAME, "year_month_day"], unique = true)]
)
data class JobInfoEntity(

    @SerializedName(SERVICE)
    @ColumnInfo(name = SERVICE)
    override var service: String = "",

    @SerializedName(JOB_ID)
    @ColumnInfo(name = JOB_ID)
    override var jobId: Int = -1,

    @SerializedName(WORK_SPEC_ID)
    @ColumnInfo(name = WORK_SPEC_ID)
    override var workSpecId: String? = null,

    @SerializedName(WORK_NAME)
    @ColumnInfo(name = WORK_NAME)
    override var workName: String? = null,

    @SerializedName(INTERVAL_MILLIS)
    @ColumnInfo(name = INTERVAL_MILLIS)
    override var intervalMillis: Long? = -1,

    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    override var createdAt: Long = System.currentTimeMillis(),

    @SerializedName("total")
    @ColumnInfo(name = "total")
    override var total: Int = -1,

    @SerializedName("source")
    @ColumnInfo(name = "source")
    override var source: String = "",

    @SerializedName("event_name")
    @ColumnInfo(name = "event_name")
    override var eventName: String = "",

    @SerializedName("duration_millis")
    @ColumnInfo(name = "duration_millis")
    override var durationMillis: Long = -1,

    @SerializedName("year_month_day")
    @ColumnInfo(name = "year_month_day")
    override var yearMonthDay: String = DateUtils.formatYearMonthDay(createdAt),

    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override var id: Long = 0,

    @SerializedName("unique_id")
    @ColumnInfo(name = "unique_id")
    override var uniqueId: String = "",

    @SerializedName(WORK_STATE_ORDINAL)
    @ColumnInfo(name = WORK_STATE_ORDINAL)
    override var workStateOrdinal: Int? = -1,

    @SerializedName(WORK_TAGS)
    @ColumnInfo(name = WORK_TAGS)
    override var workTags: String? = null,

    @SerializedName(WORKER_CLASS_NAME)
    @ColumnInfo(name = WORKER_CLASS_NAME)
    override var workerClassName: String? = null,

    @SerializedName(WORK_SYSTEM_ID)
    @ColumnInfo(name = WORK_SYSTEM_ID)
    override var workSystemId: Int? = null,

    @SerializedName(WORK_EXTRA_IS_PERIODIC)
    @ColumnInfo(name = WORK_EXTRA_IS_PERIODIC)
    override var workExtraIsPeriodic: Boolean? = null,

    @SerializedName(EXISTS_IN_WORK_DB)
    @ColumnInfo(name = EXISTS_IN_WORK_DB)
    override var existsInWorkDb: Boolean? = null,

    @SerializedName(WORK_MANAGER_INITIALIZED)
    @ColumnInfo(name = WORK_MANAGER_INITIALIZED)
    override var workManagerInitialized: Boolean? = null,

    @ColumnInfo(name = WORK_IS_PERIODIC)
    override var workIsPeriodic: Boolean? = null
) : Event.JobInfoEventObj.JobInfoEvent() {

    // These strings name both the database columns and the JSON keys. Renaming one changes the
    // schema, which needs a Room migration, and also changes the serialized output.
    companion object {

        const val SERVICE                   = "service"
        const val JOB_ID                    = "job_id"
        const val WORK_NAME                 = "work_name"
        const val WORK_SPEC_ID              = "work_spec_id"
        const val INTERVAL_MILLIS           = "interval_millis"
        const val WORK_STATE_ORDINAL        = "work_state_ordinal"
        const val WORK_TAGS                 = "work_tags"
        const val WORKER_CLASS_NAME         = "worker_class_name"
        const val WORK_SYSTEM_ID            = "work_system_id"
        const val WORK_EXTRA_IS_PERIODIC    = "work_extra_is_periodic"
        const val WORK_IS_PERIODIC          = "work_is_periodic"
        const val EXISTS_IN_WORK_DB         = "exists_in_work_db"
        const val WORK_MANAGER_INITIALIZED  = "work_manager_initialized"
        const val TABLE_NAME = "job_info_entity"

    }

}
