package com.seltetro.sdk.beacon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.seltetro.sdk.BeaconDao;
import com.seltetro.sdk.BeaconEntity;
import com.seltetro.sdk.BeaconState;
import com.seltetro.sdk.DataRepositories;
import com.seltetro.sdk.JobDispatcher;
import com.seltetro.sdk.PermissionUtils;
import com.seltetro.sdk.PreferencesManager;
import com.seltetro.sdk.SeltetroRequestCallback;
import com.seltetro.sdk.StoredBeacon;
import com.seltetro.sdk.Trigger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans for the beacons of the inventory: with a system scan that delivers to
 * {@link BeaconScanReceiver} on API 26 and up, with {@link BluetoothJobService} every beacon scan
 * interval on API 18 to 25. A scan result is matched to a stored beacon by its iBeacon uuid, major
 * and minor, its Eddystone namespace and instance, or its mac address; a beacon coming into range,
 * staying for its dwell time and leaving it each become a hit.
 */
public class BeaconManager {

    public static final String SCAN_JOB_TAG = "beacon-scan-recurring";
    private static final BeaconManager INSTANCE = new BeaconManager();

    private PreferencesManager preferences;
    private DataRepositories repositories;
    private JobDispatcher jobDispatcher;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BeaconManager getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Context context, @NonNull PreferencesManager preferencesManager, @NonNull DataRepositories dataRepositories,
                     @NonNull JobDispatcher jobDispatcher, @NonNull ExecutorService executorService) {
        this.preferences = preferencesManager;
        this.repositories = dataRepositories;
        this.jobDispatcher = jobDispatcher;
        this.executor = executorService;
    }

    public Executor getExecutor() {
        return executor;
    }

    private BeaconDao dao() {
        return repositories.database.beaconDao();
    }

    public void getBeaconTriggers(@NonNull final SeltetroRequestCallback<List<BeaconTrigger>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<BeaconTrigger> triggers = new ArrayList<>();
                for (StoredBeacon beacon : dao().findAll()) {
                    triggers.add(new BeaconTrigger(beacon.entity, beacon.state));
                }
                callback.onResult(triggers);
            }
        });
    }

    @Nullable
    private static BluetoothLeScanner scanner(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || adapter.getState() != BluetoothAdapter.STATE_ON
                || !PermissionUtils.hasPermissions(context, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                || !PermissionUtils.hasEitherLocationPermission(context)) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    private static PendingIntent scanIntent(Context context) {
        // Mutable: the system adds the scan results to it.
        return PendingIntent.getBroadcast(context, 1, new Intent(context, BeaconScanReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(26)
    public void startPendingIntentScanning(@NonNull Context context) {
        BluetoothLeScanner scanner = scanner(context);
        if (scanner != null) {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .setReportDelay(preferences.getBeaconScanReportDelay())
                    .build();
            scanner.startScan(null, settings, scanIntent(context));
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(26)
    public void stopPendingIntentScanning(@NonNull Context context) {
        BluetoothLeScanner scanner = scanner(context);
        if (scanner != null) {
            scanner.stopScan(scanIntent(context));
        }
    }

    /**
     * Drops a scan job left from an earlier start, so the next one runs with the current settings.
     */
    public void prepareScanning() {
        jobDispatcher.cancel(SCAN_JOB_TAG);
    }

    public void startLegacyScanning() {
        PersistableBundle extras = new PersistableBundle();
        extras.putLong("com.seltetro.sdk.beacon.EXTRA_HIT_TRIGGER", preferences.getBeaconScanDuration());
        jobDispatcher.scheduleRecurring(BluetoothJobService.class, SCAN_JOB_TAG, preferences.getBeaconScanInterval(), extras, false);
    }

    public void stopLegacyScanning() {
        jobDispatcher.cancel(SCAN_JOB_TAG);
    }

    /**
     * Matches the results of one scan on the executor.
     *
     * @param results the results; null when the scan ended with none
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(21)
    public void processScanResults(@NonNull Context context, @Nullable List<ScanResult> results) {
        List<Seen> seen = new ArrayList<>();
        if (results != null) {
            for (ScanResult result : results) {
                seen.add(new Seen(result.getDevice(), result.getRssi(), result.getScanRecord() != null ? result.getScanRecord().getBytes() : null));
            }
        }
        process(context, seen);
    }

    public void processLegacyScanResults(@NonNull Context context, @Nullable List<ScanResultApi18> results) {
        List<Seen> seen = new ArrayList<>();
        if (results != null) {
            for (ScanResultApi18 result : results) {
                seen.add(new Seen(result.getDevice(), result.getRssi(), result.getData()));
            }
        }
        process(context, seen);
    }

    private void process(final Context context, final List<Seen> seen) {
        if (repositories != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    match(context, seen);
                }
            });
        }
    }

    private void match(Context context, List<Seen> seen) {
        long now = System.currentTimeMillis();
        Set<Long> found = new HashSet<>();
        for (StoredBeacon stored : dao().findAll()) {
            BeaconEntity beacon = stored.entity;
            BeaconState state = stored.getEntityState();
            Seen match = null;
            for (Seen s : seen) {
                if (s.matches(beacon)) {
                    match = s;
                    break;
                }
            }
            int event = 0;
            boolean eddystone = beacon.getNamespace() != null;
            if (match != null) {
                found.add(beacon.getId());
                state.mScannedMac = match.address;
                state.mRssi = match.rssi;
                state.mTxPower = match.txPower;
                state.mManufacturer = match.manufacturer;
                state.mBeaconType = match.type;
                state.mBluetoothName = match.name;
                state.mProximity = match.txPower != null ? Math.pow(10, (match.txPower - match.rssi) / 20.0) : null;
                state.mFoundInPreviousScan = true;
                long dwell = beacon.getDwellMillis() > 0 ? beacon.getDwellMillis() : preferences.getDefaultBeaconDwellDelay();
                if (state.getProximityStatus() != Trigger.STATUS_BEACON_IN_RANGE) {
                    event = eddystone ? Trigger.EVENT_EDY_ENTER : Trigger.EVENT_BLE_ENTER;
                    state.setProximityStatus(Trigger.STATUS_BEACON_IN_RANGE);
                    state.setProximityStatusTimestamp(now);
                    state.setDwellReported(false);
                } else if (!state.isDwellReported() && now - state.getProximityStatusTimestamp() >= dwell) {
                    event = eddystone ? Trigger.EVENT_EDY_DWELL : Trigger.EVENT_BLE_DWELL;
                    state.setDwellReported(true);
                }
            } else if (state.getProximityStatus() == Trigger.STATUS_BEACON_IN_RANGE) {
                event = eddystone ? Trigger.EVENT_EDY_EXIT : Trigger.EVENT_BLE_EXIT;
                state.setProximityStatus(Trigger.STATUS_BEACON_OUT_OF_RANGE);
                state.setProximityStatusTimestamp(now);
                state.mFoundInPreviousScan = false;
            } else {
                continue;
            }
            if (event != 0) {
                state.setLastEvent(event);
                state.setLastEventTimeStamp(now);
            }
            dao().insertState(state);
            if (event != 0) {
                repositories.hitsRepository.trackBeaconHit(context, stored);
                BeaconBroadcast.sendBeaconHit(context, new BeaconTrigger(beacon, state));
            }
        }
    }

    /**
     * One advertising device of a scan, with the beacon identity its scan record holds.
     */
    private static class Seen {
        final String address;
        final String name;
        final int rssi;
        String type;
        String uuid;
        Integer major;
        Integer minor;
        String namespace;
        String instance;
        Integer txPower;
        Integer manufacturer;

        @SuppressLint("MissingPermission")
        Seen(BluetoothDevice device, int rssi, @Nullable byte[] record) {
            this.address = device.getAddress();
            String deviceName;
            try {
                deviceName = device.getName();
            } catch (SecurityException e) {
                deviceName = null;
            }
            this.name = deviceName;
            this.rssi = rssi;
            // The record is a list of advertising structures: length, type, data.
            for (int i = 0; record != null && i + 1 < record.length; ) {
                int length = record[i] & 0xff;
                if (length == 0 || i + 1 + length > record.length) {
                    break;
                }
                int adType = record[i + 1] & 0xff;
                int d = i + 2;
                int dataLength = length - 1;
                if (adType == 0xff && dataLength >= 25 && record[d + 2] == 0x02 && record[d + 3] == 0x15) {
                    // iBeacon: company id, 0x02 0x15, uuid, major, minor, measured power
                    type = "ibeacon";
                    manufacturer = (record[d] & 0xff) | (record[d + 1] & 0xff) << 8;
                    String hex = hex(record, d + 4, 16);
                    uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
                    major = (record[d + 20] & 0xff) << 8 | (record[d + 21] & 0xff);
                    minor = (record[d + 22] & 0xff) << 8 | (record[d + 23] & 0xff);
                    txPower = (int) record[d + 24];
                } else if (adType == 0x16 && dataLength >= 20 && (record[d] & 0xff) == 0xaa && (record[d + 1] & 0xff) == 0xfe && record[d + 2] == 0x00) {
                    // Eddystone-UID: service 0xFEAA, frame 0x00, power at 0 m, namespace, instance
                    type = "eddystone";
                    txPower = record[d + 3] - 41;
                    namespace = hex(record, d + 4, 10);
                    instance = hex(record, d + 14, 6);
                }
                i += 1 + length;
            }
        }

        private static String hex(byte[] bytes, int from, int count) {
            StringBuilder sb = new StringBuilder();
            for (int i = from; i < from + count; i++) {
                sb.append(String.format(Locale.US, "%02x", bytes[i] & 0xff));
            }
            return sb.toString();
        }

        boolean matches(BeaconEntity beacon) {
            if (uuid != null && uuid.equalsIgnoreCase(beacon.getUuid())) {
                return (beacon.getMajor() == null || beacon.getMajor().equals(major)) && (beacon.getMinor() == null || beacon.getMinor().equals(minor));
            }
            if (namespace != null && namespace.equalsIgnoreCase(beacon.getNamespace())) {
                return beacon.getInstance() == null || beacon.getInstance().equalsIgnoreCase(instance);
            }
            return beacon.getUuid() == null && beacon.getNamespace() == null && address.equalsIgnoreCase(beacon.getMac());
        }
    }
}
