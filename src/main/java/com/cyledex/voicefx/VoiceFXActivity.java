/*
 * Runs the main screen of a voice-effects app. It starts and binds VoiceFXService, swaps content
 * fragments from a navigation drawer, and shows or hides a PlaybackControlsFragment based on the
 * service's pipeline mode and playback state. Drawer items set the service's initial pipeline mode
 * and then rebuild the shared VoiceFXFragment. Pro status is loaded from activity-private
 * preferences into a static flag that isFreeVersion reads; billing callbacks rewrite that flag and
 * restart the app when it changes. The binding and broadcast receiver are set up in onResume and
 * released in onPause, and the playback callback is registered each time the service connects.
 */
package com.cyledex.voicefx;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.billing.PurchaseServiceListener;
import com.eggheadgames.inapppayments.IAPManager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyledex.utils.filedirectorychooser.FileDirectoryFragment;
import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.service.VoiceFXService;
import com.cyledex.voicefx.utils.AdHelper;
import com.cyledex.voicefx.utils.AppConfigHelper;
import com.cyledex.voicefx.utils.AppRater;
import com.cyledex.voicefx.utils.Cipher;
import com.cyledex.voicefx.utils.InAppConfig;
import com.cyledex.voicefx.utils.NetworkHelper;
import com.cyledex.voicefx.utils.UIHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VoiceFXActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, FileDirectoryFragment.OnFragmentInteractionListener, VoiceFXFragment.MusicFragmentListener {
    private static final String TAG = "VoiceFX";
    /**
     * Request code for the preferences screen; onActivityResult acts only on this code.
     */
    private static final int PREFS_REQUEST = 1;
    /**
     * Intent extra key. When it is true in the starting intent, onCreate shows a license-upgrade
     * toast; the billing listener sets it when it relaunches the app.
     */
    public static String ACTIVITY_PARAM_APP_LICENSE_UPDATE = "ACTIVITY_PARAM_APP_LICENSE_UPDATE";
    /**
     * Null until onServiceConnected and again after an unexpected disconnect, so every use in this
     * class checks for null first.
     */
    private VoiceFXService voiceFXService;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Static so the static isFreeVersion can read it; every onCreate reloads it from the
     * activity's private preferences, and it stays false until then.
     */
    private static boolean isVoiceFXPro;
    /**
     * Reset to false in each onCreate and set true only by onProductRestored;
     * onInventoryQueryFinished compares it with isVoiceFXPro.
     */
    private static boolean isRestoredVoiceFXPro;

    /**
     * False until the first onStart fills it; isHasPhoneFeature returns it.
     */
    private boolean hasPhoneFeature;

    // Receive callbacks from the MediaSession in VoiceFXService
    private VoiceFXService.Callback musicServiceCallback = new VoiceFXService.Callback() {
        @Override
        public void onMusicChanged(VoiceFX voiceFX) {
            // Either callback can change the current VoiceFX or the state, so both re-run the full
            // shouldShowControls check rather than acting on the single change.
            if (shouldShowControls()) {
                showPlaybackControls();
            } else {
                hidePlaybackControls();
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (shouldShowControls()) {
                showPlaybackControls();
            } else {
                hidePlaybackControls();
            }
        }
    };

    // Connection to the service that keeps the music playing.
    private ServiceConnection musicServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the service hands back a VoiceFXService.MusicServiceBinder; any
            // other binder type would throw ClassCastException here.
            final VoiceFXService.MusicServiceBinder binder = (VoiceFXService.MusicServiceBinder) iBinder;
            voiceFXService = binder.getService();
            // Registered on every connection; onPause unregisters it before unbinding so the
            // service holds no callback into a paused activity.
            voiceFXService.registerCallback(musicServiceCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost, not on unbindService, so the
            // field stays set after a normal unbind.
            voiceFXService = null;
        }
    };

    private Toolbar mToolbar;
    /**
     * Looked up in onCreate through the framework getFragmentManager, and show/hide go through
     * that same manager, not the support one.
     */
    private PlaybackControlsFragment mControlsFragment;

    /**
     * Registered in onResume for the action "com.cyledex.voicefx.service.receiver" and
     * unregistered in onPause, so it only receives while the activity is resumed.
     */
    private BroadcastReceiver musicServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.getString("musicMessage");
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        PackageManager pm = getPackageManager();
        // Checked again on every start, so the value follows the device each time the activity
        // becomes visible.
        hasPhoneFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Builds a file browser over the app's own external media or files directory. The start and
     * root arguments get the same path, and only .wav, .flac and .mp3 files are listed, each with
     * the launcher icon.
     */
    private FileDirectoryFragment createVoiceRecordFileDirectoryFragment() {
        FileDirectoryFragment fileDirFragment = new FileDirectoryFragment();
        Bundle args = new Bundle();

        {
            String startPath;
            // API 21 and above uses the first external media directory; older devices use the
            // app-specific external files directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startPath = getExternalMediaDirs()[0].getAbsolutePath();
            } else {
                File externalFile = getExternalFilesDir(null);
                startPath = externalFile.getAbsolutePath();
            }
            args.putString("ARG_START_PATH", startPath);
            args.putString("ARG_ROOT_PATH", startPath);
        }
        args.putBoolean("ARG_ALLOW_EDIT", true);
        args.putBoolean("ARG_ALLOW_NAVIGATE", true);
        args.putBoolean("ARG_SHOW_FOLDERS_ONLY", false);
        // The format filter and the icon map below list the same three extensions, so a new format
        // must be added to both.
        args.putStringArray("ARG_FORMAT_FILTER", new String[] {".wav", ".flac", ".mp3"});
        HashMap<String, Integer> formatFilterIconMap = new HashMap<>();
        formatFilterIconMap.put(".wav", R.drawable.ic_launcher);
        formatFilterIconMap.put(".flac", R.drawable.ic_launcher);
        formatFilterIconMap.put(".mp3", R.drawable.ic_launcher);
        // HashMap is Serializable, which lets the whole map go into the Bundle as one argument.
        args.putSerializable("ARG_FORMAT_ICONS_FILTER", formatFilterIconMap);
        args.putString("ARG_APP_NAME", getString(R.string.app_name));
        args.putInt("ARG_APP_ICON", R.drawable.ic_launcher);
        fileDirFragment.setArguments(args);

        return fileDirFragment;
    }

    private void showPurchaseProDialog() {
        // Does nothing for Pro users. For free users it logs a "show_dialog" event, when analytics
        // is set, before showing the purchase layout.
        if (isFreeVersion()) {
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("dialog_name", "Purchase Pro version");
                firebaseAnalytics.logEvent("show_dialog", bundle);
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_purchase_pro, null);
            alertDialog.setView(view);
            alertDialog.show();
        }
    }

    private void showWhatsNewDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The dialog appears on every onCreate until "skip_whatsnew_message" is true. Only the OK
        // button writes that key, so closing the dialog another way leaves it unchanged.
        if (!prefs.getBoolean("skip_whatsnew_message", false)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_with_checkbox, null);
            final CheckBox dontShowAgain = (CheckBox) view.findViewById(R.id.alert_checkbox);
            TextView textView = (TextView)view.findViewById(R.id.alert_message);
            alertDialog.setView(view);
            alertDialog.setTitle(R.string.dialog_whatsnew_title);
            // Text comes from the asset "text/WhatsNew.txt", and Linkify turns any web URLs in it
            // into clickable links.
            String whatsNewTxt = UIHelper.getTextFromAsset(this, "text/WhatsNew.txt");
            textView.setText(whatsNewTxt);
            textView.setTextSize(15);
            textView.setTextIsSelectable(true);
            Linkify.addLinks(textView, Linkify.WEB_URLS);
            alertDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Writes the checkbox state either way, so pressing OK with the box unchecked
                    // stores false and the dialog shows again on the next launch.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("skip_whatsnew_message", dontShowAgain.isChecked());
                    prefsEditor.apply();
                }
            });
            alertDialog.show();
        }
    }

    private void showExitDialog() {
        // The title and message format strings each take the app name as their argument. Yes
        // finishes the activity, which runs onDestroy and stops the service; No has a null
        // listener and only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(String.format(getString(R.string.dialog_exit_title), getString(R.string.app_name)))
                .setMessage(String.format(getString(R.string.dialog_exit_message), getString(R.string.app_name)))
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }

                })
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For free users a startup ad shows on return from settings whatever the result code; the
        // fragment and stream refresh below needs RESULT_OK.
        if (requestCode == PREFS_REQUEST) {
            if (isFreeVersion()) {
                AdHelper.showStartupAd(this);
            }
            if (resultCode == RESULT_OK) {
                // Recreate the file browser so that it reflects the changed preferences
                if (getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FileDirectoryFragment) {
                    FileDirectoryFragment fileDirFragment = createVoiceRecordFileDirectoryFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container, fileDirFragment, "filedir_fragment")
                            .commitAllowingStateLoss();
                }
                // The live HTTP mode is the mode the live stream item sets. A running stream is
                // stopped after settings change.
                if (voiceFXService != null && voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_HTTP) {
                    voiceFXService.streamStop();
                }
            }
        }
        // Always delegated, so results for other request codes still reach the superclass and its
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        Context context = this;
        // getPreferences(MODE_PRIVATE) is this activity's own preferences file, separate from the
        // default preferences used for the other settings.
        SharedPreferences isProPref = getPreferences(MODE_PRIVATE);
        // Cleared before billing starts, so onInventoryQueryFinished counts only restorations
        // reported in this session.
        isRestoredVoiceFXPro = false;
        isVoiceFXPro = isProPref.getBoolean("isVoiceFXPro_value", false);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(ACTIVITY_PARAM_APP_LICENSE_UPDATE, false)) {
            Toast.makeText(getApplicationContext(), getString(R.string.license_upgrade_message), Toast.LENGTH_LONG).show();
        }

        // setup BillingClient
        IAPManager.build(this,
                Collections.singletonList(InAppConfig.SKU_VOICEFX_PRO),
                Collections.<String>emptyList());

        // The purchase callback stores Pro as true and restarts the app. The inventory callback
        // makes the stored flag match what the store restored and restarts only when they differ.
        IAPManager.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onProductPurchased(@NonNull String sku) {
                if (sku.equals(InAppConfig.SKU_VOICEFX_PRO)) {
                    SharedPreferences isProPref = getPreferences(MODE_PRIVATE);
                    SharedPreferences.Editor isProEditor = isProPref.edit();
                    isProEditor.putBoolean("isVoiceFXPro_value", true);
                    // commit writes synchronously, which matters because System.exit below ends
                    // the process right after; an asynchronous apply might not be written in time.
                    isProEditor.commit();

                    // Relaunches through StartupSplashActivity with a cleared task and the
                    // license-update extra, then exits the process, so the static Pro flag is
                    // reread from preferences on the next onCreate.
                    Intent myIntent = new Intent(VoiceFXActivity.this, StartupSplashActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    myIntent.putExtra(VoiceFXActivity.ACTIVITY_PARAM_APP_LICENSE_UPDATE, true);
                    startActivity(myIntent);
                    finish();
                    System.exit(0);
                }
            }

            @Override
            public void onProductRestored(@NonNull String sku) {
                if (sku.equals(InAppConfig.SKU_VOICEFX_PRO)) {
                    isRestoredVoiceFXPro = true;
                }
            }

            @Override
            public void onPricesUpdated(@NonNull Map<String, String> map) {

            }

            @Override
            public void onInventoryQueryFinished() {
                // Only restorations reported before this callback count. For example, if the
                // stored flag is true but no restore arrived, it is rewritten to false and the app
                // restarts; if the stored flag is false and a restore arrived, it becomes true; if
                // the two match, nothing happens.
                if (isVoiceFXPro != isRestoredVoiceFXPro) {
                    SharedPreferences isProPref = getPreferences(MODE_PRIVATE);
                    SharedPreferences.Editor isProEditor = isProPref.edit();
                    isProEditor.putBoolean("isVoiceFXPro_value", isRestoredVoiceFXPro);
                    isProEditor.commit();
                    Intent myIntent = new Intent(VoiceFXActivity.this, StartupSplashActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    myIntent.putExtra(VoiceFXActivity.ACTIVITY_PARAM_APP_LICENSE_UPDATE, true);
                    startActivity(myIntent);
                    finish();
                    System.exit(0);
                }
            }
        });
        // The listener above is added before init, so it is already in place when init runs.
        IAPManager.init(Cipher.decode(InAppConfig.STORE_KEY, 21), false);

        // Every findViewById below depends on this layout, so it must stay after setContentView
        // and before the view lookups.
        setContentView(R.layout.activity_voicefx);

        if (isFreeVersion()) {
            // Personalized ads default to true when the consent preference has never been written.
            boolean showPersonalizedAds = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("consent_personalized_ads_value", true);
            AdHelper.initAds(this, showPersonalizedAds);
            AdHelper.initAdmobBannerAd(this, (LinearLayout)findViewById(R.id.bannerView));
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The invites item is shown only when Google Play services are available.
        boolean gmsStatus = UIHelper.isGooglePlayServicesAvailable(this);
        if (isFreeVersion()) {
            MenuItem item = navigationView.getMenu().findItem(R.id.nav_get_pro_version);
            item.setVisible(true);

            // Tints the whole "get Pro" title red, from index 0 to its full length.
            SpannableString s = new SpannableString(item.getTitle());
            s.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_red_light)), 0, s.length(), 0);
            item.setTitle(s);
        }
        else {
            navigationView.getMenu().findItem(R.id.nav_get_pro_version).setVisible(false);
        }
        if (gmsStatus) {
            navigationView.getMenu().findItem(R.id.nav_invites).setVisible(true);
        }
        else {
            navigationView.getMenu().findItem(R.id.nav_invites).setVisible(false);
        }

        // Starting the service as well as binding it keeps it running after onPause unbinds; it
        // ends only with the stopService call in onDestroy.
        startService(new Intent(this, VoiceFXService.class));
        // Bound here and again in onResume, both through the same connection object.
        bindService(new Intent(this, VoiceFXService.class), musicServiceConnection, Context.BIND_AUTO_CREATE);

        // The rate prompt counter, the splash rate check and the What's New dialog all run on
        // every creation, so more than one prompt can appear at once.
        AppRater.appLaunched(this);
        showSplashRate();
        showWhatsNewDialog();

        // Skipped when the activity is already finishing; a missing controls fragment in the
        // layout is treated as fatal.
        if (!isFinishing()) {
            mControlsFragment = (PlaybackControlsFragment) getFragmentManager()
                    .findFragmentById(R.id.fragment_playback_controls);

            if (mControlsFragment == null) {
                throw new IllegalStateException("Mising fragment with id 'controls'. Cannot continue.");
            }

            // Show side menu and last selected menu item
            navigationView.setCheckedItem(R.id.nav_record_effect);
            // Runs onNavigationItemSelected for the record item. The binding connects later on the
            // main thread, so voiceFXService is still null here and the pipeline mode is not set
            // during onCreate.
            navigationView.getMenu().performIdentifierAction(R.id.nav_record_effect, 0);
        }
    }

    @Override
    public void  onSelectFile(@NonNull String path) {
        if (voiceFXService != null) {
            voiceFXService.playVoice(path);
        }
    }

    @Override
    public boolean onFileRename(File new_abspathname, String orig_pathname) {
        // Returns false for every rename request, whatever the paths.
        return false;
    }

    @Override
    public void onCancelChooser() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unbindService in onPause; each resume reconnects, and the callback is
        // registered again in onServiceConnected.
        bindService(new Intent(this, VoiceFXService.class), musicServiceConnection, Context.BIND_AUTO_CREATE);
        registerReceiver(musicServiceReceiver, new IntentFilter("com.cyledex.voicefx.service.receiver"));
        // Callbacks are unregistered while paused, so control visibility is recomputed here to
        // catch any changes made in the meantime.
        if (shouldShowControls()) {
            showPlaybackControls();
        } else {
            hidePlaybackControls();
        }
        if (mControlsFragment != null) {
            mControlsFragment.onConnected();
        }
        if (isFreeVersion()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The callback is removed before unbinding while the service reference is still valid; the
        // field itself stays non-null after unbind.
        if (voiceFXService != null) {
            voiceFXService.unregisterCallback(musicServiceCallback);
        }
        unregisterReceiver(musicServiceReceiver);
        unbindService(musicServiceConnection);
    }

    @Override
    public void onDestroy() {
        // Launches StartupSplashActivity with the finish extra in a cleared task, then stops
        // playback and the started service before the superclass teardown.
        Intent intent = new Intent(this, StartupSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StartupSplashActivity.ACTIVITY_PARAM_FINISH, true);
        startActivity(intent);
        if (voiceFXService != null) {
            voiceFXService.playbackStop();
        }
        stopService(new Intent(this, VoiceFXService.class));
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it ask to exit.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Log items: Firebase Analytics
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Logs the resource entry name of the item id, for example "nav_settings", under
            // "navigation_item".
            bundle.putString("navigation_item", getResources().getResourceEntryName(item.getItemId()));
            firebaseAnalytics.logEvent("navigate", bundle);
        }

        if (id == R.id.nav_get_pro_version) {
            showPurchaseProDialog();
        }
        else if (id == R.id.nav_record_effect) {
            // The three effect screens share one VoiceFXFragment and differ only in the pipeline
            // mode set here (file recording, live recording or live HTTP). Detaching and attaching
            // an existing fragment, in two transactions as one would cancel out, rebuilds its view
            // under the new mode. With no service, the mode is left unchanged.
            if (voiceFXService != null) {
                voiceFXService.streamStop();
                voiceFXService.setInitPipelineMode(VoiceFXService.PIPELINE_MODE_FILE_RECORDING);
            }
            setToolbarTitle(getString(R.string.nav_record_effect));
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("voicefx_fragment");
            if (fragment == null) {
                VoiceFXFragment frag = new VoiceFXFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, frag, "voicefx_fragment")
                        .commit();
            }
            else {
                // commitNow runs the detach right away, so the attach committed next is queued
                // after it.
                getSupportFragmentManager().beginTransaction()
                        .detach(fragment)
                        .commitNow();
                getSupportFragmentManager().beginTransaction()
                        .attach(fragment)
                        .commit();
            }
        }
        else if (id == R.id.nav_live_playback_effect) {
            // Same pattern as the record item, using the live recording mode and its title.
            if (voiceFXService != null) {
                voiceFXService.streamStop();
                voiceFXService.setInitPipelineMode(VoiceFXService.PIPELINE_MODE_LIVE_RECORDING);
            }
            setToolbarTitle(getString(R.string.nav_live_playback_effect));
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("voicefx_fragment");
            if (fragment == null) {
                VoiceFXFragment frag = new VoiceFXFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, frag, "voicefx_fragment")
                        .commit();
            }
            else {
                getSupportFragmentManager().beginTransaction()
                        .detach(fragment)
                        .commitNow();
                getSupportFragmentManager().beginTransaction()
                        .attach(fragment)
                        .commit();
            }
        }
        else if (id == R.id.nav_live_stream_effect) {
            // Same pattern again, using the live HTTP mode, which onActivityResult checks to stop
            // a running stream after settings change.
            if (voiceFXService != null) {
                voiceFXService.streamStop();
                voiceFXService.setInitPipelineMode(VoiceFXService.PIPELINE_MODE_LIVE_HTTP);
            }
            setToolbarTitle(getString(R.string.nav_live_stream_effect));
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("voicefx_fragment");
            if (fragment == null) {
                VoiceFXFragment frag = new VoiceFXFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container, frag, "voicefx_fragment")
                        .commit();
            }
            else {
                getSupportFragmentManager().beginTransaction()
                        .detach(fragment)
                        .commitNow();
                getSupportFragmentManager().beginTransaction()
                        .attach(fragment)
                        .commit();
            }
        }
        else if (id == R.id.nav_invites) {
            // Invites and settings reuse the click handlers with a null sender, because those
            // handlers ignore the view.
            showAppInvites(null);
        }
        else if (id == R.id.nav_settings) {
            showAppPreferences(null);
        }
        else if (id == R.id.nav_exit) {
            showExitDialog();
        }

        // Every item, including exit, closes the drawer. Returning true marks the item as the
        // selected one.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Check if the playback controls should be shown.
     */
    public boolean shouldShowControls() {
        // Controls show only with a current VoiceFX in file playback, live recording or live HTTP
        // mode. Error, stopped and none hide them; playing, paused and any other state show them.
        if (voiceFXService == null || voiceFXService.getCurrentVoiceFX() == null) {
            return false;
        }

        if (voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_FILE_PLAYBACK ||
                voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_RECORDING ||
                voiceFXService.getCurrentPipelineMode() == VoiceFXService.PIPELINE_MODE_LIVE_HTTP
        ) {
            // Example: in live recording mode with STATE_BUFFERING, which is not listed, the
            // default branch returns true and the controls stay visible.
            int state = voiceFXService.getPlaybackState();
            switch (state) {
                case PlaybackStateCompat.STATE_ERROR:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_NONE:
                    return false;
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_PAUSED:
                default:
                    return true;
            }
        }
        else {
            // File recording mode, or any other mode not listed above, hides the controls.
            return false;
        }
    }

    /**
     * Uses the framework fragment manager because mControlsFragment was found through it in
     * onCreate.
     */
    public void hidePlaybackControls() {
        getFragmentManager().beginTransaction()
                .hide(mControlsFragment)
                .commit();
    }

    public void showPlaybackControls() {
        getFragmentManager().beginTransaction()
                .show(mControlsFragment)
                .commit();
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        // A null title falls back to the app name.
        if (title == null) {
            title = getString(R.string.app_name);
        }
        setTitle(title);
    }

    @Override
    public void onMusicSelected(int rawResId) {
        // Plays a raw resource through the service and is ignored while no service is bound.
        if (voiceFXService != null) {
            voiceFXService.playVoice(rawResId, true);
        }
    }

    /**
     * Reflects the check made in the most recent onStart.
     */
    public boolean isHasPhoneFeature() {
        return hasPhoneFeature;
    }

    /**
     * Static so it can be called without an instance; it reads the shared flag, so it returns true
     * until some onCreate loads a stored Pro value.
     */
    public static boolean isFreeVersion() {
        return !isVoiceFXPro;
    }

    /**
     * May return null before the service connects or after it disconnects.
     */
    public VoiceFXService getVoiceFXService() {
        return voiceFXService;
    }

    // Sliding menu item click handlers
    public void showAppPreferences(View sender) {
        // Started for a result under PREFS_REQUEST, so onActivityResult can show an ad, rebuild
        // the file browser and stop a live stream; the screen slides in from the left while this
        // one fades out.
        Intent intent = new Intent();
        intent.setClass(this, PreferenceActivity.class);
        startActivityForResult(intent, PREFS_REQUEST);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.fade_out);
    }

    // Purchase flow
    public void showPurchaseProFlow(View sender) {
        // Does nothing for Pro users. A successful purchase comes back through onProductPurchased
        // in the listener set up in onCreate.
        if (isFreeVersion()) {
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("feature_name", "Buy Pro version");
                firebaseAnalytics.logEvent("feature", bundle);
            }
            IAPManager.buy(this, InAppConfig.SKU_VOICEFX_PRO);
        }
    }

    // Initiate invite flow
    public void showAppInvites(View sender) {
        // Shares plain text made of the invitation message, a blank line and the invitation link,
        // with the invitation title as subject.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message) + "\n\n" + getString(R.string.invitation_link));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_title));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getText(
                R.string.contact_us_email_chooser)));
    }

    // React on splash rate message
    public void showSplashRate() {
        // Runs only when online. The counter goes up on every online launch, but the comparison
        // uses the value read before the increment, so with a wait of 3 the prompt first appears
        // on the fourth online launch.
        if (NetworkHelper.isOnline(this)) {
            SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor spEditor = defaultSharedPrefs.edit();
            int nWaitLaunch = defaultSharedPrefs.getInt("splash_rate_wait_count", 0);
            spEditor.putInt("splash_rate_wait_count", nWaitLaunch + 1);
            spEditor.commit();

            // "splash_rate_launch_count" is only read in this class; while it stays below the
            // configured show limit, the prompt keeps appearing on each qualifying launch.
            int nKeepLaunch = defaultSharedPrefs.getInt("splash_rate_launch_count", 0);
            long nShow = AppConfigHelper.getSplashRateShow();
            // show message once the wait count is reached, but only until nShow is reached
            if (nWaitLaunch >= AppConfigHelper.getSplashRateWait() && nKeepLaunch < nShow) {
                // Opens SplashActivity in rate mode, passing a close-image timeout taken from the
                // app config.
                Intent intent = new Intent(this, SplashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(SplashActivity.SPLASH_PARAM_SHOW_RATE, true);
                int closeImageTimeout = AppConfigHelper.getSplashCloseImageTimeout();
                bundle.putInt(SplashActivity.SPLASH_PARAM_CLOSE_IMAGE_TIMEOUT, closeImageTimeout);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
