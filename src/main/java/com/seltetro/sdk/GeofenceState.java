package com.seltetro.sdk;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;

@Entity(tableName = "geofences_state", indices = @Index("last_event"))
public class GeofenceState extends InventoryEntityState {

    public GeofenceState() {
    }

    @Ignore
    public GeofenceState(long inventoryId) {
        super(inventoryId);
    }
}
