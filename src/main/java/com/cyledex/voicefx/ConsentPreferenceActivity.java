/*
 * Hosts the consent preference screen and lets the user keep or roll back edits to three consent
 * flags when leaving it. On creation it snapshots the three stored booleans and registers itself
 * as a shared-preference listener, so any write the fragment makes to one of those keys marks the
 * screen as changed. Leaving through the back key or the action-bar home button then shows a
 * yes/no dialog: yes keeps the stored values and returns RESULT_OK, while no writes the snapshot
 * back and returns RESULT_CANCELED. Without a change, the screen closes directly and sets no
 * result here.
 */
package com.cyledex.voicefx;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.cyledex.voicefx.ui.AppCompatPreferenceActivity;

public class ConsentPreferenceActivity extends AppCompatPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Values as they were when the screen opened; the no-button restores exactly these, so they
     * must be read before the fragment can write anything.
     */
    private boolean consentPersonalizedAds;
    private boolean consentGoogleAnalytics;
    private boolean consentPartnersAnalytics;
    /**
     * Set by the listener and never cleared, so it stays true even when the user flips a value and
     * then flips it back.
     */
    private boolean consentPrefsChanged = false;

    @Override
    public void onBackPressed() {

        if (consentPrefsChanged)
        {
            final AlertDialog confirmDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.consent_settings_dialog_title)
                .setMessage(R.string.consent_settings_dialog_message)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setResult(RESULT_OK);
                        // Calls the inherited back behaviour directly, because calling this
                        // class's onBackPressed would show the dialog again.
                        ConsentPreferenceActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Rolls back by rewriting all three snapshot values, so the stored consent
                        // matches what it was when the screen opened.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ConsentPreferenceActivity.this).edit();
                        editor.putBoolean("consent_personalized_ads_value", consentPersonalizedAds);
                        editor.putBoolean("consent_google_analytics_value", consentGoogleAnalytics);
                        editor.putBoolean("consent_partners_analytics_value", consentPartnersAnalytics);
                        editor.apply();

                        setResult(Activity.RESULT_CANCELED);
                        ConsentPreferenceActivity.super.onBackPressed();
                    }
                })
                .create();

            // Focus is set in the show listener because the dialog's buttons only exist once it is
            // shown; both buttons become focusable and navigation starts on yes.
            confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setFocusable(true);
                    confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
                    confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
                }
            });

            confirmDialog.show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so absent consent values count as granted, both in the
        // snapshot and in any later rollback.
        consentPersonalizedAds = prefs.getBoolean("consent_personalized_ads_value", true);
        consentGoogleAnalytics = prefs.getBoolean("consent_google_analytics_value", true);
        consentPartnersAnalytics = prefs.getBoolean("consent_partners_analytics_value", true);

        // Registered before the fragment is attached so its first writes are seen; the matching
        // unregister is in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ConsentPreferenceFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            // Sends the home button through the same confirmation path as the back key.
            onBackPressed();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Other preference keys are ignored, so only these three consent values can trigger the
        // confirmation dialog.
        if (key.equals("consent_personalized_ads_value"))
        {
            consentPrefsChanged = true;
        }
        else if (key.equals("consent_google_analytics_value"))
        {
            consentPrefsChanged = true;
        }
        else if (key.equals("consent_partners_analytics_value"))
        {
            consentPrefsChanged = true;
        }
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Only the consent preference fragment may be loaded into this activity.
     */
    @Override
    public boolean isValidFragment(String fragmentName) {
        return ConsentPreferenceFragment.class.getName().equals(fragmentName);
    }
}
