/*
 * Collects UI utilities: reading bundled text assets, detecting Play services and TV mode, showing
 * the About and software-licence dialogs, opening an app-store page, and starting the main VoiceFX
 * activity. Both dialogs read their text from assets through getTextFromAsset and show it. They
 * then adjust the message view, which they look up only after show(). Store links first try the
 * store app's own URI scheme and fall back to a web page when no app can handle it.
 */
package com.cyledex.voicefx.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.cyledex.voicefx.R;
import com.cyledex.voicefx.VoiceFXActivity;

import java.io.IOException;
import java.io.InputStream;

//--------------------------------------------------------------------------------------------------------------
//
// UIHelper
//
//--------------------------------------------------------------------------------------------------------------

public class UIHelper {

    /**
     * Market-scheme URIs open the installed store app; the web URLs are the fallback, and the app
     * package name is appended directly after each prefix.
     */
    public static final String WEB_GOOGLE_URL = "http://play.google.com/store/apps/details?id=";
    public static final String MARKET_GOOGLE_URL = "market://details?id=";
    public static final String WEB_AMAZON_URL = "http://www.amazon.com/gp/mas/dl/android?p=";
    public static final String MARKET_AMAZON_URL = "amzn://apps/android?p=";

    private static final String TAG = "VoiceFXUIHelper";

	/**
	 * Reads the asset into one String using the platform default charset; returns null when the
	 * asset cannot be opened or read.
	 */
	public static String getTextFromAsset(Context context, String fileName) {
		String text;
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				int size = is.available();

				byte[] buffer = new byte[size];

				is.read(buffer);

				text = new String(buffer);
			} finally {
				// Closed in finally, so the asset stream is released even if reading throws; an
				// IOException from close is caught below as well.
				is.close();
			}

		} catch (IOException ex) {
			Log.w(TAG, "cannot read " + fileName, ex);
			return null;
		}

		return text;
	}

	public static boolean isGooglePlayServicesAvailable(Context context) {
		// Only ConnectionResult.SUCCESS counts, so an out-of-date, disabled or missing Play
		// services install returns false.
		return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}


	public static boolean isAndroidTV(Context context) {
		UiModeManager uiModeMgr = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		// True only while the device is in television UI mode.
		return uiModeMgr.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	public static void showAboutDialog(Context context) {

		String message = getTextFromAsset(context, "text/About.txt");

		AlertDialog.Builder builder =
				new AlertDialog.Builder(context);

		// The title is the version-title format string filled with the app name.
		builder
				.setTitle(String.format(context.getString(R.string.dialog_app_version_title), context.getString(R.string.app_name)))
				.setMessage(message)
				.setPositiveButton(R.string.dialog_ok, null);

		final AlertDialog appVersionAboutDialog = builder.create();

		// Focus is moved to the OK button once the dialog is shown, so D-pad or keyboard
		// navigation starts on it.
		appVersionAboutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface arg0) {
				appVersionAboutDialog.getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(true);
				appVersionAboutDialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
			}
		});

		appVersionAboutDialog.show();

		// The message TextView is looked up after show(), when the dialog's views have been
		// created; Linkify then makes plain web URLs in the text clickable.
		TextView textView = appVersionAboutDialog.findViewById(android.R.id.message);
		textView.setTextSize(15);
		Linkify.addLinks(textView, Linkify.WEB_URLS);
	}


	public static void showSoftLicensesDialog(Context context) {

		String message = getTextFromAsset(context, "text/SoftLicenses.txt");

		AlertDialog.Builder builder =
				new AlertDialog.Builder(context);

		builder
				.setTitle(R.string.menu_soft_licenses);

		// The flags overload of fromHtml exists from API 24; older versions use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
		} else {
			builder.setMessage(Html.fromHtml(message));
		}

		builder.setPositiveButton(R.string.dialog_ok, null);

		final AlertDialog appVersionAboutDialog = builder.create();

		appVersionAboutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface arg0) {
				appVersionAboutDialog.getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(true);
				appVersionAboutDialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
			}
		});

		appVersionAboutDialog.show();

		TextView textView = appVersionAboutDialog.findViewById(android.R.id.message);
		textView.setTextSize(15);
		// LinkMovementMethod makes the anchors produced by fromHtml respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void startMarketActivity(String store, Context context, String appName) {

		// Only the Google and Amazon store names are handled; any other store value does nothing.
		if (store.equals(InAppConfig.STORE_NAME_GOOGLE)) {
			try {
				// The referrer value is URL-encoded, so its '=' stays inside a single query
				// parameter; FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_GOOGLE_URL + appName + "&referrer=" + Uri.encode("utm_source=voicefx_app")));
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_GOOGLE_URL + appName  + "&referrer=" + Uri.encode("utm_source=voicefx_app")));
				webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webIntent);
			}
		} else if (store.equals(InAppConfig.STORE_NAME_AMAZON)) {
			try {
				// No referrer is appended for the Amazon store.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_AMAZON_URL + appName));
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_AMAZON_URL + appName));
				webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webIntent);
			}
		}
	}


	public static void startVoiceFXActivity(Activity activity) {

		Intent intent = new Intent();
		intent.setClass(activity, VoiceFXActivity.class);
		// Passes on the license-update flag from the current activity's intent, defaulting to
		// false when it is absent.
		intent.putExtra(VoiceFXActivity.ACTIVITY_PARAM_APP_LICENSE_UPDATE, activity.getIntent().getBooleanExtra(VoiceFXActivity.ACTIVITY_PARAM_APP_LICENSE_UPDATE, false));
		activity.startActivity(intent);
	}

}
