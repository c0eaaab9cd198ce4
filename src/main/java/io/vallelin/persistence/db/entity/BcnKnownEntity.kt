/*
 * Defines the Room row for the bcn_known table and its Gson JSON form, since every property uses
 * the same name for its column and its serialized key. Instances come from the primary
 * constructor, whose defaults let Room and Java callers build an empty object, or from the
 * secondary constructor, which copies each field from any BcnKnownContract. The unique index on
 * uuid, major and minor allows at most one row per triple, and hasThree has its own index for
 * lookups on that flag.
 */
package io.vallelin.persistence.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import io.vallelin.persistence.core.models.contracts.BcnKnownContract

/**
 * Beacon that is known.
 *
 * @property id [Int]
 * @property uuid [String]
 * @property major [String]
 * @property minor [String]
 * @property isLocal [Boolean]
 * @property hasThree [Boolean]
 * @property updatedAt [Long]
 * @property device_lat [String]
 * @property device_lng [String]
 */
@Entity(tableName = "bcn_known",
        indices = [
            Index("uuid", "major", "minor", unique = true),
            Index("hasThree")
        ])
data class BcnKnownEntity @JvmOverloads constructor(
        @SerializedName("id")               @ColumnInfo(name = "id")            @PrimaryKey(autoGenerate = true)    override var id: Int = 0,
        @SerializedName("uuid")             @ColumnInfo(name = "uuid")                                              override var uuid: String = String(),
        @SerializedName("major")            @ColumnInfo(name = "major")                                             override var major: String = String(),
        @SerializedName("minor")            @ColumnInfo(name = "minor")                                             override var minor: String = String(),
        @SerializedName("isLocal")          @ColumnInfo(name = "isLocal")                                           override var isLocal: Boolean = false,
        @SerializedName("hasThree")         @ColumnInfo(name = "hasThree")                                          override var hasThree: Boolean = false,
        @SerializedName("updatedAt")        @ColumnInfo(name = "updatedAt")                                         override var updatedAt: Long = -1,
        @SerializedName("device_lat")       @ColumnInfo(name = "device_lat")                                        override var device_lat: String = String(),
        @SerializedName("device_lng")       @ColumnInfo(name = "device_lng")                                        override var device_lng: String = String()
):
    BcnKnownContract {

    /**
     * Secondary constructor that initializes data classes member variables via a [BcnKnownContract] interface.
     *
     * @param bcnKnownContract [BcnKnownContract]
     */
    constructor(bcnKnownContract: BcnKnownContract): this(
        bcnKnownContract.id                     ,
        bcnKnownContract.uuid                   ,
        bcnKnownContract.major                  ,
        bcnKnownContract.minor                  ,
        bcnKnownContract.isLocal                ,
        bcnKnownContract.hasThree               ,
        bcnKnownContract.updatedAt              ,
        bcnKnownContract.device_lat             ,
        bcnKnownContract.device_lng
    )
}
