package com.seltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.firebase.jobdispatcher.JobParameters;
import com.google.android.gms.location.Geofence;
import com.seltetro.sdk.beacon.BeaconBroadcast;
import com.seltetro.sdk.beacon.BluetoothJobService;
import com.seltetro.sdk.geofence.GeofenceBroadcast;
import com.seltetro.sdk.geofence.GeofenceTransitionReceiver;
import com.seltetro.sdk.geofence.GeofenceTrigger;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.seltetro.SeltetroBackend;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.preference.SwitchPreference;
import android.support.v4.content.LocalBroadcastManager;

import com.cyledex.voicefx.ConsentActivity;
import com.cyledex.voicefx.ConsentPreferenceActivity;
import com.cyledex.voicefx.ConsentPreferenceFragment;
import com.cyledex.voicefx.R;
import com.cyledex.voicefx.VoiceFXActivity;

import org.junit.After;
import org.junit.Test;
import com.cyledex.voicefx.AppRunner;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the com.seltetro SDK, which the app starts once the user gives partner consent.
 */
@RunWith(AppRunner.class)
public class SeltetroJobsTest {

    private final SeltetroHost sdk = new SeltetroHost();

    @After
    public void stopBackEnd() {
        sdk.stop();
    }

    private BluetoothLeScanner scanner() {
        return ((BluetoothManager) sdk.host.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
    }

    private List<Intent> receive(String action, boolean local) {
        final List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        if (local) {
            LocalBroadcastManager.getInstance(sdk.host.app).registerReceiver(receiver, new IntentFilter(action));
        } else {
            sdk.host.app.registerReceiver(receiver, new IntentFilter(action));
        }
        return received;
    }

    /** Partner consent off or on in the consent screen's settings, as a user sets it. */
    private void setPartnerConsent(boolean consent) {
        sdk.host.runUntil(ConsentActivity.class, 10000).findViewById(R.id.tv_settings).performClick();
        ConsentPreferenceActivity settings = sdk.host.runUntil(ConsentPreferenceActivity.class, 1000);
        ((SwitchPreference) ((ConsentPreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("consent_partners_analytics_value")).setChecked(consent);
        settings.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        sdk.host.step();
    }

    @Test
    public void partnerConsentStartsTheSdkAndItsJobsAndWithdrawingItStopsScanning() {
        SdkCore core = sdk.startApp();
        assertNotNull(core);
        assertFalse(Seltetro.isStopped());
        for (String tag : new String[]{InventoryUpdateJobService.JOB_TAG, InventoryUpdateJobService.RECURRING_JOB_TAG,
                RemoteSettingsJobService.JOB_TAG, RemoteSettingsJobService.RECURRING_JOB_TAG,
                HitsUploadJobService.RECURRING_JOB_TAG, LocationsUploadJobService.RECURRING_JOB_TAG}) {
            assertNotNull(tag, sdk.pendingJob(tag));
        }
        assertEquals(1, shadowOf(scanner()).getActiveScans().size());

        // Settings, "Data settings": partner consent withdrawn.
        sdk.host.launch(new Intent(sdk.host.app, ConsentActivity.class).putExtra(ConsentActivity.ACTIVITY_PARAM_CAN_GO_BACK, true));
        setPartnerConsent(false);
        assertTrue(Seltetro.isStopped());
        assertNull(sdk.pendingJob(HitsUploadJobService.RECURRING_JOB_TAG));
        assertEquals(0, shadowOf(scanner()).getActiveScans().size());
    }

    @Test
    public void withoutPartnerConsentTheSdkDoesNotStart() {
        sdk.host.launch();
        setPartnerConsent(false);
        sdk.host.runUntil(VoiceFXActivity.class, 15000);
        assertNull(Seltetro.core);
        assertNull(sdk.pendingJob(InventoryUpdateJobService.JOB_TAG));
    }

    @Test
    public void inventoryUpdateStoresTheServedInventoryAndWakeupGeofence() throws Exception {
        final SdkCore core = sdk.startApp();
        List<Intent> updated = receive(Seltetro.ACTION_INVENTORY_UPDATED, false);
        sdk.backend.inventory = SeltetroHost.INVENTORY;
        assertFalse(sdk.runJob(InventoryUpdateJobService.JOB_TAG));

        assertEquals(1, updated.size());
        assertEquals("shop", SeltetroHost.onWorker(() -> core.database.geofenceDao().getAllGeofences()).get(0).entity.getName());
        assertEquals(80, SeltetroHost.onWorker(() -> core.database.geofenceDao().getGeofence(1)).entity.getRadius(), 0);
        assertEquals("CafeNet", SeltetroHost.onWorker(() -> core.database.wifiDao().findAll()).get(0).entity.getSSid());
        assertEquals(Integer.valueOf(2), SeltetroHost.onWorker(() -> core.database.beaconDao().findAll()).get(0).entity.getMinor());
        assertEquals(900, Seltetro.getWakeupGeofence().getRadius(), 0);
        assertEquals(16.3, Seltetro.getWakeupGeofence().getLongitude(), 0);
        assertEquals(7200000, core.preferences.getLastUpdateInterval());

        // Offline, the job asks to run again.
        sdk.backend.stop();
        assertTrue(sdk.runJob(InventoryUpdateJobService.JOB_TAG));
    }

    @Test
    public void remoteSettingsAreStoredAndChangeTheJobIntervals() throws Exception {
        SdkCore core = sdk.startApp();
        sdk.backend.settings = "{\"notifications\":[{\"type\":2,\"token\":\"tok\"}],\"hit\":{\"upload_interval\":7200},"
                + "\"settings\":{\"update_interval\":10800},\"beacon\":{\"scan_duration\":5,\"near_distance\":2.5},\"barometer\":{\"enabled\":true}}";
        assertFalse(sdk.runJob(RemoteSettingsJobService.JOB_TAG));

        assertEquals("tok", core.preferences.getRollbarToken());
        assertEquals(5000, core.preferences.getBeaconScanDuration());
        assertEquals(2.5, core.preferences.getBeaconNearDistance(), 0);
        assertTrue(core.preferences.isBarometerEnabled());
        assertEquals(7200000, sdk.pendingJob(HitsUploadJobService.RECURRING_JOB_TAG).getIntervalMillis());
        assertEquals(10800000, sdk.pendingJob(RemoteSettingsJobService.RECURRING_JOB_TAG).getIntervalMillis());
    }

    @Test
    public void aGeofenceEnterReachesTheReceiverAndBecomesAHitAndItsBroadcast() throws Exception {
        final SdkCore core = sdk.startApp();
        sdk.backend.inventory = SeltetroHost.INVENTORY;
        sdk.runJob(InventoryUpdateJobService.JOB_TAG);
        final List<Intent> hits = receive(GeofenceBroadcast.ACTION_GEOFENCE_HIT, true);

        // The event as Play services send it through the receiver's PendingIntent.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) SeltetroHost.onWorker(() -> core.database.geofenceDao().getGeofence(1)).entity.toGeofence(0)).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        GeofenceTransitionReceiver.getPendingIntent(sdk.host.app).send(sdk.host.app, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences));
        SeltetroHost.await(() -> !hits.isEmpty());

        GeofenceTrigger trigger = GeofenceBroadcast.parseTrigger(hits.get(0));
        assertEquals(1, trigger.getId());
        assertEquals(Trigger.EVENT_GEOFENCE_ENTER, trigger.getLastEvent());
        assertEquals(Trigger.STATUS_GEOFENCE_INSIDE, trigger.getStatus());
        TrackBody hit = SeltetroHost.onWorker(() -> core.database.hitDao().getAll()).get(0);
        assertEquals(Long.valueOf(1), hit.trigger.inventoryId);
        assertEquals(Integer.valueOf(Trigger.EVENT_GEOFENCE_ENTER), hit.trigger.triggerType);
    }

    @Test
    public void aBluetoothScanThatSeesAStoredBeaconBecomesAHit() throws Exception {
        final SdkCore core = sdk.startApp();
        sdk.backend.inventory = SeltetroHost.INVENTORY;
        sdk.runJob(InventoryUpdateJobService.JOB_TAG);
        final List<Intent> hits = receive(BeaconBroadcast.ACTION_BEACON_HIT, true);

        final BluetoothJobService service = Robolectric.buildService(BluetoothJobService.class).create().get();
        service.onStartJob(new JobParameters(null, new Bundle()));
        SeltetroHost.await(() -> !shadowOf(scanner()).getScanCallbacks().isEmpty());
        // An iBeacon advertisement: flags, then Apple's manufacturer data with uuid, major 1, minor 2 and power.
        String iBeacon = "0201061aff4c000215" + "f7826da64fa24e988024bc5b71e0893e" + "00010002c5";
        // An Eddystone-UID advertisement: flags, then service data of 0xFEAA, frame 0, power, namespace and instance.
        String eddystone = "0201061516aafe00ee" + "edd1ebeac04e5defa017" + "0123456789ab";
        shadowOf(scanner()).getScanCallbacks().iterator().next()
                .onBatchScanResults(Arrays.asList(scanResult("00:11:22:33:44:55", iBeacon), scanResult("00:11:22:33:44:66", eddystone)));
        SeltetroHost.await(() -> shadowOf(service).getIsJobFinished() && hits.size() == 2);

        assertEquals(3, BeaconBroadcast.parseTrigger(hits.get(0)).getId());
        assertEquals(4, BeaconBroadcast.parseTrigger(hits.get(1)).getId());
        List<TrackBody> tracked = SeltetroHost.onWorker(() -> core.database.hitDao().getAll());
        TrackBody hit = tracked.get(0);
        assertEquals("f7826da6-4fa2-4e98-8024-bc5b71e0893e", hit.trigger.uuid);
        assertEquals(Integer.valueOf(Trigger.EVENT_BLE_ENTER), hit.trigger.triggerType);
        assertEquals("00:11:22:33:44:55", hit.trigger.mac);
        assertEquals(Integer.valueOf(-70), hit.trigger.rssi);
        assertEquals(Integer.valueOf(Trigger.EVENT_EDY_ENTER), tracked.get(1).trigger.triggerType);

        // A scan that sees nothing ends with its window, and the beacon seen before has left.
        hits.clear();
        final BluetoothJobService quiet = Robolectric.buildService(BluetoothJobService.class).create().get();
        quiet.onStartJob(new JobParameters(null, new Bundle()));
        SeltetroHost.await(() -> !shadowOf(scanner()).getScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        SeltetroHost.await(() -> shadowOf(quiet).getIsJobFinished() && hits.size() == 2);
        assertEquals(Trigger.EVENT_BLE_EXIT, BeaconBroadcast.parseTrigger(hits.get(0)).getLastEvent());
        assertEquals(Trigger.EVENT_EDY_EXIT, BeaconBroadcast.parseTrigger(hits.get(1)).getLastEvent());
    }

    private static ScanResult scanResult(String mac, String recordHex) {
        byte[] record = new byte[recordHex.length() / 2];
        for (int i = 0; i < record.length; i++) {
            record[i] = (byte) Integer.parseInt(recordHex.substring(2 * i, 2 * i + 2), 16);
        }
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, record));
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), scanRecord, -70, 0);
    }

    @Test
    public void hitsAndLocationsAreUploadedAndRemovedAndExpiredHitsDropped() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.21);
        here.setLongitude(16.37);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) sdk.host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        final SdkCore core = sdk.startApp();
        sdk.backend.inventory = SeltetroHost.INVENTORY;
        sdk.runJob(InventoryUpdateJobService.JOB_TAG);
        final StoredGeofence shop = SeltetroHost.onWorker(() -> core.database.geofenceDao().getGeofence(1));
        String fresh = SeltetroHost.onWorker(() -> {
            core.hitsRepository.trackGeofenceHit(sdk.host.app, shop);
            // Created long ago, so its time to live is over.
            shop.entity.mCreatedAt = 1;
            core.hitsRepository.trackGeofenceHit(sdk.host.app, shop);
            return core.database.hitDao().getAll().get(0).eventId;
        });

        assertFalse(sdk.runJob(HitsUploadJobService.RECURRING_JOB_TAG));
        List<SeltetroBackend.Request> posted = sdk.backend.receivedOn("/hits");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).body.contains(fresh));
        assertEquals(1, posted.get(0).body.split("\"event_id\"").length - 1);
        assertTrue(SeltetroHost.onWorker(() -> core.database.hitDao().getAll()).isEmpty());

        assertFalse(sdk.runJob(LocationsUploadJobService.JOB_TAG));
        assertTrue(sdk.backend.receivedOn("/locations").get(0).body.contains("\"latitude\":48.21"));
        assertTrue(SeltetroHost.onWorker(() -> core.database.batchedLocationDao().getAll()).isEmpty());
    }

    @Test
    public void proximityScreenShowsSnippetsOpensRedirectsSendsPayloadsAndTracksTheClick() {
        sdk.startApp();
        Intent snippet = new Intent(sdk.host.app, ProximityActivity.class).putExtra("com.seltetro.sdk.EXTRA_TYPE", 11)
                .putExtra("com.seltetro.sdk.EXTRA_SNIPPET", "<p>Offer</p>").putExtra("com.seltetro.sdk.EXTRA_TRACKED", sdk.backend.baseUrl() + "track/7");
        Activity screen = sdk.host.launch(snippet);
        assertEquals("<p>Offer</p>", shadowOf((WebView) shadowOf(screen).getContentView()).getLastLoadDataWithBaseURL().data);
        SeltetroHost.await(() -> sdk.backend.receivedOn("/track/7").size() == 1);
        // The same screen created again from its saved state does not track the click again.
        Robolectric.buildActivity(ProximityActivity.class, snippet).setup(new Bundle());
        sdk.host.launch(new Intent(snippet).putExtra("com.seltetro.sdk.EXTRA_TRACKED", sdk.backend.baseUrl() + "track/8"));
        SeltetroHost.await(() -> sdk.backend.receivedOn("/track/8").size() == 1);
        assertEquals(1, sdk.backend.receivedOn("/track/7").size());

        Intent redirect = new Intent(sdk.host.app, ProximityActivity.class).putExtra("com.seltetro.sdk.EXTRA_TYPE", 12);
        sdk.host.launch(new Intent(redirect).putExtra("com.seltetro.sdk.EXTRA_REDIRECT", "https://example.com/offer"));
        sdk.host.step();
        assertEquals(Uri.parse("https://example.com/offer"), sdk.host.outside.get(sdk.host.outside.size() - 1).getData());
        int opened = sdk.host.outside.size();
        sdk.host.launch(new Intent(redirect).putExtra("com.seltetro.sdk.EXTRA_REDIRECT", "file:///sdcard/offer.html"));
        sdk.host.step();
        assertEquals(opened, sdk.host.outside.size());

        List<Intent> payloads = receive(Seltetro.ACTION_PAYLOAD_RECEIVED, true);
        sdk.host.launch(new Intent(sdk.host.app, ProximityActivity.class).putExtra("com.seltetro.sdk.EXTRA_TYPE", 13)
                .putExtra(Seltetro.EXTRA_PAYLOAD, "{\"coupon\":\"X1\"}"));
        assertEquals("{\"coupon\":\"X1\"}", payloads.get(0).getStringExtra(Seltetro.EXTRA_PAYLOAD));
    }

    @Test
    public void theAppLeavingAndEnteringTheForegroundReachesTheKits() {
        SdkCore core = sdk.startApp();
        core.preferences.setForegroundOnly(true);
        assertTrue(core.preferences.isInForeground());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();

        instrumentation.callActivityOnPause(sdk.main);
        instrumentation.callActivityOnStop(sdk.main);
        assertFalse(core.preferences.isInForeground());
        // Foreground only: the beacon kit stops its scan.
        assertEquals(0, shadowOf(scanner()).getActiveScans().size());

        instrumentation.callActivityOnRestart(sdk.main);
        instrumentation.callActivityOnStart(sdk.main);
        assertTrue(core.preferences.isInForeground());
        assertEquals(1, shadowOf(scanner()).getActiveScans().size());
    }
}
