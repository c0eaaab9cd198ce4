/*
 * Room entity for the "log" table, whose fields are also serialized with Gson under the same names
 * as the columns. The id is generated by Room when a row is inserted with an id of 0.
 */
package io.vallelin.xlog.data

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A single composite index covers level, tag, message and stacktrace, in that order.
 */
@Entity(tableName = "log", indices = [Index(value = ["level", "tag", "message", "stacktrace"])])
data class LogBody(
    @PrimaryKey(autoGenerate = true) val id: Long,

    @ColumnInfo(name = "level")
    @SerializedName("level")
    val level: Int,

    @ColumnInfo(name = "tag")
    @SerializedName("tag")
    val tag: String?,

    @ColumnInfo(name = "message")
    @SerializedName("message")
    val message: String,

    @ColumnInfo(name = "created")
    @SerializedName("created")
    val created: Long,

    @ColumnInfo(name = "install_id")
    @SerializedName("install_id")
    val installId: String = "",

    @ColumnInfo(name = "stacktrace")
    @SerializedName("stacktrace")
    val stackTrace: String?
)
