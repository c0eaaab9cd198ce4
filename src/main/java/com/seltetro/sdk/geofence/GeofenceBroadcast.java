/*
 * Sends and reads the app-local broadcast for a geofence hit. sendHitBroadcast puts the trigger as
 * a Parcelable extra on an ACTION_GEOFENCE_HIT intent and sends it through LocalBroadcastManager.
 * parseTrigger reads it back.
 */
package com.seltetro.sdk.geofence;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

public class GeofenceBroadcast {

    public static final String ACTION_GEOFENCE_HIT = "com.seltetro.sdk.geofence.ACTION_GEOFENCE_HIT";

    public static final String EXTRA_HIT_TRIGGER = "com.seltetro.sdk.geofence.EXTRA_HIT_TRIGGER";

    public static void sendHitBroadcast(Context context, GeofenceTrigger geofenceTrigger) {
        Intent intent = new Intent(ACTION_GEOFENCE_HIT);
        intent.putExtra(EXTRA_HIT_TRIGGER, geofenceTrigger);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Nullable
    public static GeofenceTrigger parseTrigger(@NonNull Intent intent) {
        if (intent.getExtras() != null) {
            Parcelable triggerParcelable = intent.getExtras().getParcelable(GeofenceBroadcast.EXTRA_HIT_TRIGGER);

            if (triggerParcelable instanceof GeofenceTrigger) {
                return (GeofenceTrigger) triggerParcelable;
            }
        }

        return null;
    }

}
