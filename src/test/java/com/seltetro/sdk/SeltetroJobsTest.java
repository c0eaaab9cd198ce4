package com.seltetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of the com.seltetro SDK, which the app starts once the user gives partner consent.
 */
@RunWith(RobolectricTestRunner.class)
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
}
