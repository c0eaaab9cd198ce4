/*
 * Shows a consent screen where the user either accepts all three consent options in one tap or
 * opens ConsentPreferenceActivity to choose each one. Both paths end the same way. The ads consent
 * status is set from the personalized-ads flag, the three flags are stored in default shared
 * preferences under the consent_* keys, and partner SDK consent is reported before the SDKs are
 * initialised. The activity then returns RESULT_OK and finishes. A settings visit that ends
 * cancelled only logs, and this screen stays open.
 */
package com.cyledex.voicefx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.cyledex.voicefx.utils.PartnersSDKHelper;

public class ConsentActivity extends Activity {

    private static final String TAG = "ConsentActivity";

    /**
     * Intent extra read in onCreate. When it is absent it defaults to false, and the back key is
     * then ignored.
     */
    public static String ACTIVITY_PARAM_CAN_GO_BACK = "ACTIVITY_PARAM_CAN_GO_BACK";
    private static final int CONSENT_PREFS_REQUEST_CODE = 1;

    private TextView tvText;
    private TextView tvPartnersText;
    private TextView tvYes;
    private TextView tvSettings;
    private boolean canGoBack;

    /**
     * Returns the app label. A label resource id of 0 means the label was given as literal text,
     * so nonLocalizedLabel is used instead of a resource lookup.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results from the settings screen launched with this request code are handled. Each
        // flag defaults to true when no value has been stored yet.
        if (requestCode == CONSENT_PREFS_REQUEST_CODE) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean personalizedAds = prefs.getBoolean("consent_personalized_ads_value", true);
            boolean googleAnalytics = prefs.getBoolean("consent_google_analytics_value", true);
            boolean partnersAnalytics = prefs.getBoolean("consent_partners_analytics_value", true);

            // ConsentPreferenceActivity sets RESULT_OK when the user confirms changed settings.
            // For example, personalizedAds false maps to NON_PERSONALIZED below.
            if (resultCode == RESULT_OK)
            {
                if (personalizedAds)
                    ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
                else
                    ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("consent_personalized_ads_value", personalizedAds);
                editor.putBoolean("consent_google_analytics_value", googleAnalytics);
                editor.putBoolean("consent_partners_analytics_value",partnersAnalytics);
                editor.apply();

                // Partner consent is reported before initialisation, the same order the accept
                // button uses.
                PartnersSDKHelper.consentPartnersSDK(this.getApplication(), partnersAnalytics);
                PartnersSDKHelper.initPartnersSDK(this.getApplication(), googleAnalytics, partnersAnalytics);

                setResult(RESULT_OK);
                finish();
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                // RESULT_CANCELED arrives when settings were left unchanged, or when the user
                // declined to keep changes, in which case the settings screen has already restored
                // the stored values. This screen stays open either way.
                Log.d(TAG, "Consent was NOT changed: Personalized ads = " + personalizedAds +
                      ", Google Analytics = " + googleAnalytics +
                      ", Partners Analytics = " + partnersAnalytics);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        canGoBack = getIntent().getBooleanExtra(ACTIVITY_PARAM_CAN_GO_BACK, false);

        setContentView(R.layout.activity_consent);

        tvText = findViewById(R.id.tv_text);
        tvPartnersText = findViewById(R.id.partners_text);
        tvYes = findViewById(R.id.tv_yes);
        tvSettings = findViewById(R.id.tv_settings);

        // The app name is substituted into the main text, and LinkMovementMethod makes any links
        // in both texts clickable.
        tvText.setText(getString(R.string.consent_main_text, getApplicationName(this)));
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvPartnersText.setMovementMethod(LinkMovementMethod.getInstance());

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accepting sets every option to true at once, giving the same outcome as the
                // settings path with all three stored flags true.
                ConsentInformation.getInstance(ConsentActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ConsentActivity.this).edit();
                editor.putBoolean("consent_personalized_ads_value", true);
                editor.putBoolean("consent_google_analytics_value", true);
                editor.putBoolean("consent_partners_analytics_value",true);
                editor.apply();

                PartnersSDKHelper.consentPartnersSDK(ConsentActivity.this.getApplication(), true);
                PartnersSDKHelper.initPartnersSDK(ConsentActivity.this.getApplication(), true, true);

                setResult(RESULT_OK);
                finish();
            }
        });

        // The settings label is upper-cased and underlined across its whole length so it reads as
        // a link.
        String text = getString(R.string.consent_settings).toUpperCase();
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSettings.setText(content, TextView.BufferType.SPANNABLE);

        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConsentActivity.this, ConsentPreferenceActivity.class);
                startActivityForResult(i, CONSENT_PREFS_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen when the launching intent allowed it. Otherwise the user
        // must accept, or confirm choices through settings.
        if (canGoBack)
            super.onBackPressed();
    }
}
