package io.vallelin.xlog.persistence.exceptionlog

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A failed transaction: an exception that was caught by the crash handler or logged at or above
 * the saving priority. [occurrences] counts the times the same stack trace was stored.
 */
@Entity(tableName = "exception_log")
data class ExceptionLog(
    @PrimaryKey(autoGenerate = true) val id: Long,

    @ColumnInfo(name = "created")
    @SerializedName("created")
    val created: Long,

    @ColumnInfo(name = "name")
    @SerializedName("name")
    val name: String?,

    @ColumnInfo(name = "message")
    @SerializedName("message")
    val message: String?,

    @ColumnInfo(name = "stacktrace")
    @SerializedName("stacktrace")
    val stackTrace: String?,

    @ColumnInfo(name = "fatal")
    @SerializedName("fatal")
    val fatal: Boolean,

    @ColumnInfo(name = "uncaught")
    @SerializedName("uncaught")
    val uncaught: Boolean,

    @ColumnInfo(name = "priority")
    @SerializedName("priority")
    val priority: Int,

    @ColumnInfo(name = "occurrences")
    @SerializedName("occurrences")
    val occurrences: Int
)
