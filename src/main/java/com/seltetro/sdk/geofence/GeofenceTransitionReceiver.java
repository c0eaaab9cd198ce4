package com.seltetro.sdk.geofence;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;

public class GeofenceTransitionReceiver extends BroadcastReceiver {

    private static final String ACTION_GEOFENCING_EVENT = "com.seltetro.sdk.geofence.action.ACTION_GEOFENCING_EVENT";

    /**
     * With request code 0, a fixed action and FLAG_UPDATE_CURRENT, every call returns the same
     * PendingIntent, so registering and removing geofences refer to one intent. It is mutable, as
     * Play services add the event to it (and API 31 and up need one of the two flags).
     */
    public static PendingIntent getPendingIntent(Context context) {
        Intent geofenceIntent = new Intent(context, GeofenceTransitionReceiver.class);
        geofenceIntent.setAction(GeofenceTransitionReceiver.ACTION_GEOFENCING_EVENT);
        return PendingIntent.getBroadcast(context, 0, geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        GeofenceManager geofenceManager = GeofenceManager.getInstance();

        if (geofenceManager != null && intent != null) {
            // Event handling runs on the manager's executor, not on the receiver's main thread.
            geofenceManager.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    // Intents with any other action are ignored.
                    if (GeofenceTransitionReceiver.ACTION_GEOFENCING_EVENT.equals(intent.getAction())) {
                        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

                        // Has no triggering geofences when the event carries an error rather than
                        // a transition.
                        if (geofencingEvent.getTriggeringGeofences() != null) {
                            GeofenceManager.getInstance().onGeofenceTransition(context, geofencingEvent.getGeofenceTransition(), geofencingEvent.getTriggeringGeofences());
                        }
                    }
                }
            });
        }
    }

}
