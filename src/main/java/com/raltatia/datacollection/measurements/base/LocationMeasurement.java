/*
 * Waits up to two seconds for a recent device location, then fires schedule events that depend on
 * location. perform registers this object as a listener on the location data store and starts a
 * two-second timer. The finish runs at most once per perform, and it is triggered by whichever
 * comes first: a fresh enough location update or the timer. retrieveResult stops both sources,
 * runs the has-location and lacks-location checks and the significant-change check, and then
 * notifies the finish listeners. The returned result holds no location; it reads the store when it
 * is saved.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.SharedPreferences;
import android.location.Location;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uses the last location recorded by the location data store on the user's
 * device.
 * @see TimeFixedLocation for fields.
 * @see LocationMeasurementResult for possible results.
 */
public class LocationMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, LocationDataStoreListener {

    /**
     * The same instance is returned by every retrieveResult call.
     */
    public LocationMeasurementResult result = new LocationMeasurementResult();

    /**
     * Created anew in each perform and cancelled in retrieveResult.
     */
    public transient Timer timer;

    /**
     * Null until perform runs, and finishOnce does not guard against repeats while it is null.
     */
    private transient AtomicBoolean completed;

    public LocationMeasurement() {
    }

    @Override
    public void onLocationChanged(TimeFixedLocation newLocation) {

        String message = "onLocationChanged() called with: newLocation = [" + newLocation + "]";
        // Updates older than the configured age limit are ignored, so the timer finishes the
        // measurement instead.
        if (LocationUtils.isRecentLocation(newLocation, ConfigManager.getInstance().config.getLocationAgeLimitMs())) {
            finishOnce();
        }
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.LOCATION;
    }

    @Override
    public void perform(final MeasurementInstruction instruction) {

        // A new flag on each perform lets the same measurement object be performed again.
        completed = new AtomicBoolean(false);
        LocationDataStore locationDataStore = new LocationDataStoreFactory().getLocationDataStore();
        locationDataStore.addListener(this);

        timer = new Timer();
        // The delay of 2_000 ms matches getTimeRequired.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                finishOnce();
            }
        }, 2_000);
    }

    private void finishOnce() {
        AtomicBoolean flag = completed;
        // The timer thread and the listener callback can both reach this line. compareAndSet lets
        // only the first of them call retrieveResult.
        if (flag == null || flag.compareAndSet(false, true)) {
            retrieveResult();
        }
    }

    @Override
    public Saveable retrieveResult() {

        // When a location update finishes the measurement first, this cancel stops the pending
        // timer task.
        if (timer != null) {
            timer.cancel();
        }

        LocationDataStore locationDataStore = new LocationDataStoreFactory().getLocationDataStore();
        locationDataStore.removeListener(this);

        if (CheckHasLocationMonitor.enabled) {

            HasRecentLocationMeasurement hasRecentLocationMeasurement = new HasRecentLocationMeasurement();
            // The nested measurement needs a non-null shared instruction, so a placeholder EMPTY
            // instruction is created once if none exists.
            if (MeasurementInstruction.instance == null) {
                MeasurementInstruction.instance = new MeasurementInstruction("empty",
                        MeasurementManager.MeasurementClass.EMPTY, false);
            }
            hasRecentLocationMeasurement.perform(MeasurementInstruction.instance);
            ScheduleManagerEvents event = hasRecentLocationMeasurement.retrieveResult().getScheduleManagerEvent();;
            if(event == ScheduleManagerEvents.HAS_RECENT_LOCATION) {

                // The event fires only on the change from no recent location to a recent one while
                // monitoring. Setting the flag to true stops the event from firing again on the
                // next calls.
                if(!HasLocationMonitor.hasRecentLocation && HasLocationMonitor.isMonitoring) {
                    HasLocationMonitor.hasRecentLocation = true;
                    RoutineService.triggerEvent(ScheduleManager.Event.HAS_RECENT_LOCATION);
                }
            } else {

                // Unlike the branch above, this branch has no once-only flag, so it fires on every
                // finish while monitoring is on.
                if(LacksLocationMonitor.isMonitoring.get()) {
                    RoutineService.triggerEvent(ScheduleManager.Event.LACKS_RECENT_LOCATION);
                }
            }
        }

        // This will check if the device has moved more than 30m and at least 25 minutes have
        // passed since the last change, and trigger SIGNIFICANT_LOCATION_AND_TIME_CHANGE.
        SignificantLocationAndTimeChangeReceiver significantLocationAndTimeChangeReceiver;
        significantLocationAndTimeChangeReceiver = SignificantLocationAndTimeChangeReceiver.getInstance();
        if (SignificantLocationAndTimeChangeReceiver.enabled.get()) {
            TimeFixedLocation location = new LocationDataStoreFactory().getLocationDataStore().getLocation();

            if (location != null) {
                long currentTime = System.currentTimeMillis();
                LatLng latLngCurrent = new LatLng(location);
                PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.INSTANCE;
                // These keys hold the location from the last time the event fired. They are
                // written below as the long bit pattern of each double.
                LatLng latLngPrevious = new LatLng(
                        preferenceManager.getDouble(
                                "pref_significant_change_last_lat"
                        ),
                        preferenceManager.getDouble(
                                "pref_significant_change_last_lng"
                        )
                );

                // Location.distanceBetween writes the distance in metres into result[0].
                float[] result = new float[1];
                Location.distanceBetween(
                        latLngCurrent.latitude,
                        latLngCurrent.longitude,
                        latLngPrevious.latitude,
                        latLngPrevious.longitude,
                        result
                );

                // The distance must be strictly greater than 30 metres, so exactly 30 metres does
                // not count.
                boolean hasSignificantLocationChange = result[0] > 30;

                // 1_500_000 ms is 25 minutes, and a missing key reads as 0. For example, with a
                // last time of 1_000_000 and a current time of 2_400_000 the gap is 1_400_000, so
                // this is false. If the clock has moved back before the stored time, the first
                // test fails instead.
                boolean hasSignificantTimeChange = currentTime >= preferenceManager
                        .getSharedPreferences()
                        .getLong("pref_significant_change_last_time", 0)
                        &&
                        (currentTime - preferenceManager
                                .getSharedPreferences()
                                .getLong("pref_significant_change_last_time", 0))
                                >= 1_500_000L;

                // Both changes are required. If either is missing, the stored baseline stays as it
                // is, so later distances are still measured from the last place the event fired.
                if (hasSignificantLocationChange && hasSignificantTimeChange) {

                    // Store the new location and time, then trigger the event
                    SharedPreferences.Editor editor = preferenceManager.getSharedPreferences().edit();

                    editor.putLong(
                            "pref_significant_change_last_lat",
                            Double.doubleToLongBits(latLngCurrent.latitude)
                    );

                    editor.putLong(
                            "pref_significant_change_last_lng",
                            Double
                                    .doubleToLongBits(latLngCurrent.longitude)
                    );

                    editor.apply();

                    // The time is written in a separate edit from the coordinates. Each apply
                    // commits on its own.
                    preferenceManager
                            .getSharedPreferences()
                            .edit()
                            .putLong(
                                    "pref_significant_change_last_time",
                                    currentTime
                            )
                            .apply();

                    RoutineService
                            .triggerEvent(ScheduleManager.Event.SIGNIFICANT_LOCATION_AND_TIME_CHANGE);
                }
            }
        }

        // Listeners are notified only after every event above has been triggered.
        notifyFinishListeners();
        return result;
    }

    @Override
    public int getTimeRequired() {
        return 2_000;
    }
}
