/*
 * Hosts the app's PreferenceFragment with an up button and a menu item that resets settings after
 * confirmation. Public static fields hold default setting values. The reset writes the recording
 * bitrate and server port defaults to default shared preferences, then replaces the fragment so it
 * shows the stored values again. Leaving the screen plays a fade-in and slide-out-left transition.
 */
package com.cyledex.voicefx;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class PreferenceActivity extends AppCompatActivity {

    public static final String defaultAuthUser = "audio";
    public static final String defaultAuthPass = "";
    public static final String defaultServerPort = "5555";
    public static final boolean defaultAuthenticate = false;
    public static final boolean defaultKeepInternalAudio = false;
    public static int defaultBitrateInternalAudio = 128;
    public static int defaultBitrateMixedAudio = 128;
    public static int defaultBitrateRecordingAudio = 128;
    /**
     * The microphone source constant is kept as text rather than as an int.
     */
    public static String defaultAudioSource = "" + MediaRecorder.AudioSource.MIC;
    /**
     * From Android 11 (API level R) onward, recordings default to a VoiceFX folder under the
     * public Documents directory. Earlier versions use a VoiceFX folder at the root of external
     * storage.
     */
    public static String defaultFileRecordingPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/VoiceFX" :
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceFX";

    /**
     * Only the two keys written here return to their defaults, and other stored settings keep
     * their values.
     */
    private void resetPreferencesToDefault() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("bitrate_audio_value", defaultBitrateRecordingAudio);
        editor.putString("server_port_value", defaultServerPort);
        editor.apply();
    }

    private void showResetDialog() {
        // Choosing No only dismisses the dialog, since its listener is null.
        new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.dialog_reset_settings_title)
            .setMessage(R.string.dialog_reset_settings_message)
            .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    resetPreferencesToDefault();
                    // A fresh fragment rereads the preferences, so the reset values appear without
                    // restarting the activity. RESULT_OK reports to the caller that settings
                    // changed.
                    getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenceFragment()).commit();

                    setResult(RESULT_OK);
                    Toast.makeText(PreferenceActivity.this, R.string.preferences_reset, Toast.LENGTH_SHORT).show();
                }
            })
            .setNegativeButton(R.string.dialog_no, null)
            .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after the back handling so it takes the place of the default
        // exit animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(android.R.layout.list_content);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenceFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_preferences, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_reset_prefs:
                showResetDialog();
                return true;

            // The toolbar up arrow takes the same path as back, including its transition.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
