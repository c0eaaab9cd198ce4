package com.seltetro.sdk.geofence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.GeofenceDao;
import com.seltetro.sdk.GeofenceState;
import com.seltetro.sdk.PermissionUtils;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.SeltetroLog;
import com.seltetro.sdk.SeltetroRequestCallback;
import com.seltetro.sdk.StoredGeofence;
import com.seltetro.sdk.Trigger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers the geofences of the inventory with Play services and turns their transitions into
 * hits. Where Play services are absent, no geofence is registered and only transitions handed to
 * {@link GeofenceTransitionReceiver} are handled.
 */
public class GeofenceManager {

    private static final String TAG = "GeofenceManager";
    private static final GeofenceManager INSTANCE = new GeofenceManager();

    private Context context;
    private PreferencesManager preferences;
    private DataRepositories repositories;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static GeofenceManager getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Context context, @NonNull PreferencesManager preferencesManager, @NonNull DataRepositories dataRepositories,
                     @NonNull ExecutorService executorService) {
        this.context = context;
        this.preferences = preferencesManager;
        this.repositories = dataRepositories;
        this.executor = executorService;
    }

    public Executor getExecutor() {
        return executor;
    }

    private GeofenceDao dao() {
        return repositories.database.geofenceDao();
    }

    private static boolean hasPlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void getGeofenceTriggers(@NonNull final SeltetroRequestCallback<List<GeofenceTrigger>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<GeofenceTrigger> triggers = new ArrayList<>();
                for (StoredGeofence geofence : dao().getAllGeofences()) {
                    triggers.add(new GeofenceTrigger(geofence.entity, geofence.state));
                }
                callback.onResult(triggers);
            }
        });
    }

    /**
     * Registers every stored geofence, replacing those registered before.
     */
    @SuppressLint("MissingPermission")
    public void startScanning(@NonNull final Context context) {
        if (!hasPlayServices(context) || !PermissionUtils.hasEitherLocationPermission(context)) {
            SeltetroLog.w(TAG, "Geofences need Play services and a location permission");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Geofence> geofences = new ArrayList<>();
                for (StoredGeofence stored : dao().getAllGeofences()) {
                    geofences.add(stored.entity.toGeofence(preferences.getDefaultGeofenceDwellDelay()));
                }
                LocationServices.getGeofencingClient(context).removeGeofences(GeofenceTransitionReceiver.getPendingIntent(context));
                if (!geofences.isEmpty()) {
                    GeofencingRequest request = new GeofencingRequest.Builder()
                            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                            .addGeofences(geofences)
                            .build();
                    LocationServices.getGeofencingClient(context).addGeofences(request, GeofenceTransitionReceiver.getPendingIntent(context));
                }
            }
        });
    }

    public void stopScanning() {
        if (context != null && hasPlayServices(context)) {
            LocationServices.getGeofencingClient(context).removeGeofences(GeofenceTransitionReceiver.getPendingIntent(context));
        }
    }

    /**
     * Records the transition of each stored geofence (the request id is its inventory id), keeps it
     * as a hit and broadcasts it.
     */
    public void onGeofenceTransition(@NonNull Context context, int transition, @NonNull List<Geofence> geofences) {
        if (repositories == null) {
            return;
        }
        for (Geofence geofence : geofences) {
            long id;
            try {
                id = Long.parseLong(geofence.getRequestId());
            } catch (NumberFormatException e) {
                continue;
            }
            StoredGeofence stored = dao().getGeofence(id);
            if (stored == null || stored.entity == null) {
                continue;
            }
            GeofenceState state = stored.getEntityState();
            switch (transition) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    state.setLastEvent(Trigger.EVENT_GEOFENCE_ENTER);
                    state.setProximityStatus(Trigger.STATUS_GEOFENCE_INSIDE);
                    state.setProximityStatusTimestamp(System.currentTimeMillis());
                    state.setDwellReported(false);
                    break;
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    state.setLastEvent(Trigger.EVENT_GEOFENCE_DWELL);
                    state.setDwellReported(true);
                    break;
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    state.setLastEvent(Trigger.EVENT_GEOFENCE_EXIT);
                    state.setProximityStatus(Trigger.STATUS_GEOFENCE_OUTSIDE);
                    state.setProximityStatusTimestamp(System.currentTimeMillis());
                    break;
                default:
                    continue;
            }
            state.setLastEventTimeStamp(System.currentTimeMillis());
            dao().insertState(state);
            repositories.hitsRepository.trackGeofenceHit(context, stored);
            GeofenceBroadcast.sendHitBroadcast(context, new GeofenceTrigger(stored.entity, state));
        }
    }
}
