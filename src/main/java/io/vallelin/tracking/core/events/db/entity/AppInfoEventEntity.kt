/*
 * Defines a Room table row for app-info events that Gson can also serialize. Each field uses the
 * same constant string for its JSON key and its column name, so stored rows and JSON payloads
 * share field names. Permission lists are stored through StringListTypeConverter. The sent flag,
 * read by shouldSend, marks whether a row still needs sending.
 */
package io.vallelin.tracking.core.events.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import io.vallelin.tracking.core.events.db.converters.StringListTypeConverter
import io.vallelin.tracking.core.events.models.types.Event
import io.vallelin.utils.core.time.DateUtils

@Entity(
    tableName = AppInfoEventEntity.TABLE_NAME,
    indices = [
        Index("created_at"),
        Index("created_at", "event_name"),
        Index("duration_millis")]
)
/**
 * yearMonthDay defaults to DateUtils.formatYearMonthDay(createdAt), which works because createdAt
 * is declared earlier; a caller passing createdAt of 0 gets a day derived from 0, not from the
 * current time. Since autoGenerate is true, the default id of 0 lets Room assign a key on insert.
 */
@TypeConverters(StringListTypeConverter::class)
data class AppInfoEventEntity @JvmOverloads constructor(

    @SerializedName(OS_VERSION_INT)
    @ColumnInfo(name = OS_VERSION_INT)
    override var osVersionInt: Int = -1,

    @SerializedName(OS_VERSION_STRING)
    @ColumnInfo(name = OS_VERSION_STRING)
    override var osVersionString: String = "",

    @SerializedName(MIN_SDK_VERSION)
    @ColumnInfo(name = MIN_SDK_VERSION)
    override var minSdkVersion: Int = -1,

    @SerializedName(TARGET_SDK_VERSION)
    @ColumnInfo(name = TARGET_SDK_VERSION)
    override var targetSdkVersion: Int = -1,

    @SerializedName(PERMISSIONS_GRANTED)
    @ColumnInfo(name = PERMISSIONS_GRANTED)
    override var permissionsGranted: List<String> = emptyList(),

    @SerializedName(PERMISSIONS_DENIED)
    @ColumnInfo(name = PERMISSIONS_DENIED)
    override var permissionsDenied: List<String> = emptyList(),

    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    override var createdAt: Long = System.currentTimeMillis(),

    @SerializedName("event_name")
    @ColumnInfo(name = "event_name")
    override var eventName: String = "",

    @SerializedName("duration_millis")
    @ColumnInfo(name = "duration_millis")
    override var durationMillis: Long = -1L,

    @SerializedName("year_month_day")
    @ColumnInfo(name = "year_month_day")
    override var yearMonthDay: String = DateUtils.formatYearMonthDay(createdAt),

    @SerializedName("total")
    @ColumnInfo(name = "total")
    override var total: Int = 1,

    @SerializedName("source")
    @ColumnInfo(name = "source")
    override var source: String = "",

    @SerializedName(SENT)
    @ColumnInfo(name = SENT)
    override var sent: Boolean = false,

    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    override var id : Long = 0L,

    @SerializedName("unique_id")
    @ColumnInfo(name = "unique_id")
    override var uniqueId: String = "",

    @SerializedName(MODEL)
    @ColumnInfo(name = MODEL)
    override var model: String = "",

    @SerializedName(MANUFACTURER)
    @ColumnInfo(name = MANUFACTURER)
    override var manufacturer: String = "",

    @SerializedName(ANDROID_X)
    @ColumnInfo(name = ANDROID_X)
    override var androidX: Boolean = false): Event.AppInfoEventObj.AppInfoEvent() {


    // Returns true while sent is false, so a newly built row with the default sent value can be
    // sent.
    fun shouldSend(): Boolean {
        return !sent
    }

    // These names serve as both SQL column names and JSON keys, so renaming one changes the table
    // schema and the serialized format together.
    companion object {

        const val TABLE_NAME = "app_info_event_entity"

        const val OS_VERSION_INT = "os_version_int"

        const val OS_VERSION_STRING = "os_version_string"

        const val MIN_SDK_VERSION = "min_sdk_version"

        const val TARGET_SDK_VERSION = "target_sdk_version"

        const val PERMISSIONS_GRANTED = "permissions_granted"

        const val PERMISSIONS_DENIED = "permissions_denied"

        const val SENT = "sent"

        const val MODEL = "model"

        const val MANUFACTURER = "manufacturer"

        const val ANDROID_X = "android_x"
    }

}
