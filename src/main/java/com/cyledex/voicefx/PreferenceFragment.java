/*
 * Builds the app's settings screen from an XML preference resource and keeps some of its titles in
 * step with the stored values: the audio bitrate and server port titles show their current value
 * and are refreshed whenever shared preferences change. Click listeners open the about and
 * licenses dialogs, a folder chooser for the recording path, a consent screen, a privacy policy
 * web view and store pages for other apps. The folder chooser's answer returns through
 * onActivityResult and is written to shared preferences, which in turn triggers the change
 * listener. The fragment also binds to the voice effects service on create and resume and unbinds
 * on pause, holding the service object only while connected.
 */
package com.cyledex.voicefx;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.google.ads.consent.ConsentInformation;
import com.cyledex.utils.filedirectorychooser.FileDirectoryActivity;
import com.cyledex.voicefx.preference.SeekBarPreference;
import com.cyledex.voicefx.service.VoiceFXService;
import com.cyledex.voicefx.utils.InAppConfig;
import com.cyledex.voicefx.utils.UIHelper;

public class PreferenceFragment 
	extends android.preference.PreferenceFragment
	implements SharedPreferences.OnSharedPreferenceChangeListener 
{
	@SuppressWarnings("unused")
	private static final String TAG = PreferenceFragment.class.getSimpleName(); 
	/**
	 * Request codes only need to differ from each other so onActivityResult can tell which
	 * launched activity is answering.
	 */
	private static final int CONSENT_REQUEST_CODE = 3;
	private static final int REQUEST_DIRECTORY_CODE = 2;

	// Server
	private Preference serverPortPref;
	
	private SeekBarPreference audioBitratePref;
	
	// Categories
	
	public PreferenceCategory aboutCategory;
	private PreferenceCategory upnpCategory;
	private PreferenceCategory generalCategory;
	private PreferenceCategory streamingCategory;


     /**
      * Resolves a string resource by its name at runtime; getIdentifier returns 0 when no such
      * resource exists, and then the name itself is returned, so an unknown name "foo" yields
      * "foo" rather than failing.
      */
     public static String getStringResourceByName(Context ctx, String resourceName) {
         String packageName = ctx.getPackageName();
         int resId = ctx.getResources().getIdentifier(resourceName, "string", packageName);
         if(resId == 0)
             return resourceName;
         return ctx.getString(resId);
     }

	/**
	 * Called for every changed key, so keys not on this screen are skipped by the findPreference
	 * null check. It relies on audioBitratePref and serverPortPref having been assigned in
	 * onCreate before the first call.
	 */
	private void updatePreferenceTitle(SharedPreferences sharedPreferences, 
			String key) {
		if (findPreference(key) != null) {

			if (key.equals(audioBitratePref.getKey())) {
				// The bitrate is stored as an int, so a stored 128 gives a title like "<bitrate
				// label>: 128 Kbit/s".
				int value = sharedPreferences.getInt(key,
						PreferenceActivity.defaultBitrateRecordingAudio);
				findPreference(key).setTitle(
						getString(R.string.title_audio_bitrate_value_preference) + ": "
								+ value + " Kbit/s");
			} else if (key.equals(serverPortPref.getKey())) {
				// The port is stored as a string; if it does not parse, for example "abc", the
				// title falls back to showing 5555, while a stored "8080" shows 8080.
				int port = 5555;
				try {
					port = Integer.parseInt(sharedPreferences.getString(
							"server_port_value", PreferenceActivity.defaultServerPort));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				findPreference(key).setTitle(
						getString(R.string.title_server_port_value_preference)
								+ ": " + port);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Only the folder chooser answering with RESULT_FIRST_USER saves a path; other request
		// codes or a cancelled chooser leave the stored path unchanged.
		if (requestCode == REQUEST_DIRECTORY_CODE && resultCode == Activity.RESULT_FIRST_USER)
			appPrefs.edit().putString("file_recording_path_value", data.getStringExtra("result_selected_dir")).apply();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The returned flag records whether a bind was made, so onPause knows whether an unbind is
		// owed.
		serviceBound = getActivity().bindService(
				new Intent(getActivity(), VoiceFXService.class),
				musicServiceConnection,
				Context.BIND_AUTO_CREATE);
		// The XML must be inflated before any findPreference call below, or every lookup would
		// return null.
		addPreferencesFromResource(R.xml.preferences);
		
		serverPortPref = findPreference("server_port_value"); //$NON-NLS-1$
		
		audioBitratePref = (SeekBarPreference) findPreference("bitrate_audio_value");
		
		generalCategory = (PreferenceCategory) findPreference("general_pref_category"); //$NON-NLS-1$
		
		streamingCategory = (PreferenceCategory) findPreference("streaming_pref_category"); //$NON-NLS-1$		

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Sets the initial titles from stored values, since the change listener only reacts to
		// later edits.
		updatePreferenceTitle(preferences, audioBitratePref.getKey());
		updatePreferenceTitle(preferences, serverPortPref.getKey());
		
		Preference prefAbout = findPreference("about_value"); //$NON-NLS-1$
		
		if (prefAbout != null) {
			try {
				// Looks up this app's own package to append its version name and the device id to
				// the about summary.
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				if (pInfo != null) {
					prefAbout.setSummary(prefAbout.getSummary() + " " + pInfo.versionName);
					prefAbout.setSummary(prefAbout.getSummary() + "\nAndroid Id: " + VoiceFXApplication.getDeviceId_2());
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			prefAbout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					UIHelper.showAboutDialog(getActivity());

					return true;
				}
			});
		}
		
		Preference softLicensesPref = findPreference("soft_licenses_value");
		
		if (softLicensesPref != null) {
			softLicensesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					UIHelper.showSoftLicensesDialog(getActivity());

					return true;
				}
			});
		}

		Preference recordingPathPref = findPreference("file_recording_path_value");

		if (recordingPathPref != null) {
			// The chosen folder comes back in onActivityResult under REQUEST_DIRECTORY_CODE.
			recordingPathPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), FileDirectoryActivity.class);
					intent.putExtra(FileDirectoryActivity.EXTRA_INITIAL_PATH, preference.getSharedPreferences()
							.getString("file_recording_path_value", PreferenceActivity.defaultFileRecordingPath));
					intent.putExtra(FileDirectoryActivity.EXTRA_SHOW_FOLDERS_ONLY, true);
					startActivityForResult(intent, REQUEST_DIRECTORY_CODE);
					return true;
				}
			});
		}

		Preference dataSettingsPref = findPreference("data_settings_value");

		if (dataSettingsPref != null) {
			// The data settings entry is shown only when the consent library reports the user as
			// located in the EEA or at an unknown location; otherwise it is removed from the
			// screen.
			boolean isRequestLocationInEeaOrUnknown = ConsentInformation.getInstance(PreferenceFragment.this.getActivity()).isRequestLocationInEeaOrUnknown();
			if (!isRequestLocationInEeaOrUnknown) {
				getPreferenceScreen().removePreference(dataSettingsPref);
			} else {
				dataSettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(getActivity(), ConsentActivity.class);
						intent.putExtra(ConsentActivity.ACTIVITY_PARAM_CAN_GO_BACK, true);
						// Started with CONSENT_REQUEST_CODE, but onActivityResult acts only on
						// REQUEST_DIRECTORY_CODE, so this result changes no preference here.
						startActivityForResult(intent, CONSENT_REQUEST_CODE);
						return true;
					}

				});
			}
		}

		Preference privacyPolicyPref = findPreference("privacy_policy_value");
		
		if (privacyPolicyPref != null) {
			privacyPolicyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
					getActivity().startActivity(intent);
					return true;
				}
			});
		}
		
		Preference pixelArtLinkPref = findPreference("app_link_pixel_art_value");
		
		if (pixelArtLinkPref != null) {
			pixelArtLinkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					// Each app link opens the store page for a fixed package id in the store
					// chosen by InAppConfig.
					UIHelper.startMarketActivity(InAppConfig.getTargetStore(), getActivity(), "com.cyledex.pixelart");

					return true;
				}
			});
		}
		
		Preference screenStreamLinkPref = findPreference("app_link_screen_stream_value");
		
		if (screenStreamLinkPref != null) {
			screenStreamLinkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					UIHelper.startMarketActivity(InAppConfig.getTargetStore(), getActivity(), "com.cyledex.screenstream.trial");

					return true;
				}
			});
		}
		
		Preference camStreamLinkPref = findPreference("app_link_camstream_value");
		
		if (camStreamLinkPref != null) {
			camStreamLinkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					UIHelper.startMarketActivity(InAppConfig.getTargetStore(), getActivity(), "com.cyledex.camstream");

					return true;
				}
			});
		}
		
		Preference streamPlayLinkPref = findPreference("app_link_stream_play_value");
		
		if (streamPlayLinkPref != null) {
			streamPlayLinkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					UIHelper.startMarketActivity(InAppConfig.getTargetStore(), getActivity(), "com.cyledex.streamplay");

					return true;
				}
			});
		}
		
		Preference recMeFreeLinkPref = findPreference("app_link_recme_free_value");
		
		if (recMeFreeLinkPref != null) {
			recMeFreeLinkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					
					UIHelper.startMarketActivity(InAppConfig.getTargetStore(), getActivity(), "com.cyledex.recme.free");

					return true;
				}
			});
		}
		
		// Registered last so title updates start only after every preference field is set; it is
		// removed again in onDetach.
		preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Unregisters from the same default preferences instance used in onCreate, so the listener
		// no longer fires once the fragment has left its activity.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());		
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection musicServiceConnection = new ServiceConnection() {
	    // The binder is cast to the service's own binder type, which works because the service
	    // runs in the same process.
	    public void onServiceConnected(ComponentName className, 
	    		IBinder service) {
	    	// The binder gives direct access to the bound service object.
	    	VoiceFXService.MusicServiceBinder binder = (VoiceFXService.MusicServiceBinder) service;
	        // voiceFXService is non-null only while connected.
	        voiceFXService = binder.getService();	        
	    }

	    public void onServiceDisconnected(ComponentName className) {
	    	voiceFXService = null;
	    }
	};
	
	/**
	 * Set on connection and cleared on disconnect and in onPause, so it is null whenever no
	 * connection is live.
	 */
	private VoiceFXService voiceFXService = null;
	
	/**
	 * Holds the result of the last bindService call; true means an unbind is pending.
	 */
	private boolean serviceBound = false;
	
	@Override
	public void onPause() {
		super.onPause();
        // Unbinds whenever a bind was made, whether or not it has connected yet.
        if (serviceBound) {
            // Detach our existing connection.
        	getActivity().unbindService(musicServiceConnection);
        	serviceBound = false;
        	// Cleared here as well because onServiceDisconnected is not called for a deliberate
        	// unbind.
        	voiceFXService = null;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Binds again on every resume, pairing with the unbind in onPause so the connection only
		// lives while the screen is in the foreground.
		serviceBound = getActivity()
			.bindService(
					new Intent(
							getActivity(), 
							VoiceFXService.class), 
					musicServiceConnection, 
					Context.BIND_AUTO_CREATE);
	}
	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		updatePreferenceTitle(sharedPreferences, key);
		
		// Any settings change, including a path saved from the folder chooser, marks the hosting
		// activity's result as RESULT_OK so its caller can tell that settings were edited.
		getActivity().setResult(Activity.RESULT_OK);
	}
}
