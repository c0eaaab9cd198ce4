package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

/**
 * A beacon of the inventory: an iBeacon (uuid, major, minor) or an Eddystone beacon (namespace,
 * instance), or a device known by its mac address.
 */
@Entity(tableName = "beacon_inventory", indices = @Index("uuid"))
public class BeaconEntity extends InventoryEntity {

    @ColumnInfo(name = "uuid")
    public String mUuid;

    @ColumnInfo(name = "namespace")
    public String mNamespace;

    @ColumnInfo(name = "major")
    public Integer mMajor;

    @ColumnInfo(name = "minor")
    public Integer mMinor;

    @ColumnInfo(name = "instance")
    public String mInstance;

    @ColumnInfo(name = "mac")
    public String mMac;

    public BeaconEntity() {
    }

    @Ignore
    public BeaconEntity(@NonNull NearbyItemDto dto) {
        super(dto);
        mUuid = dto.beaconId;
        mMajor = dto.major;
        mMinor = dto.minor;
        mNamespace = dto.namespace;
        mInstance = dto.instance;
        mMac = dto.mac;
    }

    public String getUuid() {
        return mUuid;
    }

    public Integer getMajor() {
        return mMajor;
    }

    public Integer getMinor() {
        return mMinor;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getInstance() {
        return mInstance;
    }

    public String getMac() {
        return mMac;
    }
}
