/*
 * Shows a splash screen in one of two modes chosen by an intent extra: a loading panel, or a
 * prompt to rate the app. Each onResume posts a FinishRunnable after a timeout; in loading mode it
 * shows a splash ad, and in rate mode it finishes the activity. onPause disarms the pending
 * runnable. In the free version, back presses are ignored and the rate prompt's close button
 * appears only after a delay. Landscape orientation switches the main layout to horizontal and
 * swaps the width and height of four views.
 */
package com.cyledex.voicefx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyledex.voicefx.utils.AdHelper;
import com.cyledex.voicefx.utils.InAppConfig;
import com.cyledex.voicefx.utils.UIHelper;

public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	
	private ImageView splashImage;
	private ImageView splashRateImage;
	private ImageView splashCloseImage;
	private ImageView splashStoreImage;
	private LinearLayout splashLoadingLayout;
	private LinearLayout splashRateLayout;
	private LinearLayout splashLayout;
	
	/**
	 * Delay before FinishRunnable fires in rate mode; loading mode uses SPLASH_LOADING_TIMEOUT
	 * instead.
	 */
	private static int SPLASH_RATE_TIMEOUT = 8000;
	private static int SPLASH_LOADING_TIMEOUT = 6000;
		
	public static String SPLASH_PARAM_SHOW_RATE = "SPLASH_PARAM_SHOW_RATE";
	public static String SPLASH_PARAM_CLOSE_IMAGE_TIMEOUT = "SPLASH_PARAM_CLOSE_IMAGE_TIMEOUT";
	public static String ACTIVITY_PARAM_IS_FREE_VERSION = "ACTIVITY_PARAM_IS_FREE_VERSION";

	private boolean showRate;
	private boolean isFreeVersion;
	/**
	 * Defaults to 8000 + 1000 = 9000 ms. Because the field is static, a value passed through the
	 * extra in onCreate stays as the default for later launches in the same process.
	 */
	private static int SPLASH_CLOSE_IMAGE_TIMEOUT = SPLASH_RATE_TIMEOUT + 1000;
	private FinishRunnable finishRunnable = null;

	/**
	 * Reads the pro flag from the "VoiceFXActivity" preferences file; a missing or false flag
	 * counts as free.
	 */
	private boolean isFreeVersion() {
		return !getSharedPreferences("VoiceFXActivity", Context.MODE_PRIVATE)
				.getBoolean("isVoiceFXPro_value", false);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		    switch (newConfig.orientation) {
		        case Configuration.ORIENTATION_LANDSCAPE:
		        	splashLayout.setOrientation(LinearLayout.HORIZONTAL);
		            break;
		        case Configuration.ORIENTATION_PORTRAIT:
		        	splashLayout.setOrientation(LinearLayout.VERTICAL);
		            break;
		    }

			// Swap width and height
			int h = splashImage.getLayoutParams().height;
			int w = splashImage.getLayoutParams().width;
			splashImage.getLayoutParams().height = w;
			splashImage.getLayoutParams().width = h;
			
			// The same swap is repeated for the rate layout, loading layout and rate image. It
			// runs on every configuration change regardless of the new orientation, e.g. 300x200
			// becomes 200x300.
			h = splashRateLayout.getLayoutParams().height;
			w = splashRateLayout.getLayoutParams().width;
			splashRateLayout.getLayoutParams().height = w;
			splashRateLayout.getLayoutParams().width = h;
			
			h = splashLoadingLayout.getLayoutParams().height;
			w = splashLoadingLayout.getLayoutParams().width;
			splashLoadingLayout.getLayoutParams().height = w;
			splashLoadingLayout.getLayoutParams().width = h;
			
			h = splashRateImage.getLayoutParams().height;
			w = splashRateImage.getLayoutParams().width;
			splashRateImage.getLayoutParams().height = w;
			splashRateImage.getLayoutParams().width = h;			
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		
		showRate = getIntent().getBooleanExtra(SplashActivity.SPLASH_PARAM_SHOW_RATE, false);
		SPLASH_CLOSE_IMAGE_TIMEOUT = getIntent().getIntExtra(SplashActivity.SPLASH_PARAM_CLOSE_IMAGE_TIMEOUT, SPLASH_CLOSE_IMAGE_TIMEOUT);
		// The extra overrides the stored pro flag; without the extra, isFreeVersion() decides.
		isFreeVersion = getIntent().getBooleanExtra(SplashActivity.ACTIVITY_PARAM_IS_FREE_VERSION, isFreeVersion());
		
		// Counts how many times the rate prompt has been shown; commit writes synchronously.
		if (showRate) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor ed = preferences.edit();		
			int count = preferences.getInt("splash_rate_launch_count", 0);
			ed.putInt("splash_rate_launch_count", ++count);
			ed.commit();
		}

		splashLayout = (LinearLayout) findViewById(R.id.splash_layout);
		splashRateLayout = (LinearLayout) findViewById(R.id.splash_rate_layout);
		splashLoadingLayout = (LinearLayout) findViewById(R.id.splash_loading_layout);
		splashImage = (ImageView) findViewById(R.id.splash_image);
		splashRateImage = (ImageView) findViewById(R.id.splash_rate_image);
		splashCloseImage = (ImageView) findViewById(R.id.splash_close_image);
		splashStoreImage = (ImageView) findViewById(R.id.splash_store_image);
		
		// Exactly one of the rate panel or the loading panel is visible.
		if (showRate) {
			splashRateLayout.setVisibility(View.VISIBLE);
			splashRateImage.setVisibility(View.VISIBLE);
			splashLoadingLayout.setVisibility(View.GONE);
		}
		else {
			splashLoadingLayout.setVisibility(View.VISIBLE);
			splashRateLayout.setVisibility(View.GONE);
			splashRateImage.setVisibility(View.GONE);
		}
		
		if (showRate) {
			// With the defaults, the close button would appear after 9000 ms, later than the 8000
			// ms auto-finish, so it only shows if that finish was disarmed.
			if (isFreeVersion) {
				splashCloseImage.setVisibility(View.GONE);

				// Free version: the close button appears only after a delay
				new Handler().postDelayed(new Runnable() {
				       @Override
				       public void run() {
				    	   runOnUiThread(new Runnable() {
				    		    public void run() {
		
								splashCloseImage.setVisibility(View.VISIBLE);
								splashCloseImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										SplashActivity.this.finish();
									}
								});
				    		    }
				    		});
				       }
				}, SPLASH_CLOSE_IMAGE_TIMEOUT);
			}
			else {
				// The pro version can close the prompt immediately.
				splashCloseImage.setVisibility(View.VISIBLE);
				splashCloseImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SplashActivity.this.finish();
					}
				});
			}
		}
		
		// Any target store other than "google" or "amazon" keeps the badge the layout defines.
		if (InAppConfig.getTargetStore().equals("google")) {
			splashStoreImage.setImageResource(R.drawable.play_store_badge);
		}
		else if (InAppConfig.getTargetStore().equals("amazon")) {
			splashStoreImage.setImageResource(R.drawable.amazon_store_badge);
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splashLayout.setOrientation(LinearLayout.HORIZONTAL);
		} 
		else {
			splashLayout.setOrientation(LinearLayout.VERTICAL);
		}

		// Starting in landscape applies the same swap that onConfigurationChanged performs, so
		// later rotations toggle from this state.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Swap width and height
			int h = splashImage.getLayoutParams().height;
			int w = splashImage.getLayoutParams().width;
			splashImage.getLayoutParams().height = w;
			splashImage.getLayoutParams().width = h;
			
			h = splashRateLayout.getLayoutParams().height;
			w = splashRateLayout.getLayoutParams().width;
			splashRateLayout.getLayoutParams().height = w;
			splashRateLayout.getLayoutParams().width = h;
			
			h = splashLoadingLayout.getLayoutParams().height;
			w = splashLoadingLayout.getLayoutParams().width;
			splashLoadingLayout.getLayoutParams().height = w;
			splashLoadingLayout.getLayoutParams().width = h;
			
			h = splashRateImage.getLayoutParams().height;
			w = splashRateImage.getLayoutParams().width;
			splashRateImage.getLayoutParams().height = w;
			splashRateImage.getLayoutParams().width = h;
		}
	}

	@Override
	public void onPause()
	{
	    super.onPause();  // Always call the superclass method first
	    
	    // The runnable stays queued but does nothing once its flag is false.
	    if (finishRunnable != null)
			finishRunnable.setFinish(false);
	}
	
	@Override
	public void onResume()
	{
	    super.onResume();  // Always call the superclass method first
		// Each resume posts a fresh runnable with a full delay, e.g. 8000 ms in rate mode, so a
		// pause and resume restarts the countdown.
		if (showRate) {
			finishRunnable = new FinishRunnable();
			new Handler().postDelayed(finishRunnable, SPLASH_RATE_TIMEOUT);
		}
		else {
			finishRunnable = new FinishRunnable();
			new Handler().postDelayed(finishRunnable, SPLASH_LOADING_TIMEOUT);			
		}
	}	

	/**
	 * Takes a View, which fits a layout click handler. It bumps the same counter as onCreate, so
	 * one prompt followed by a rate tap counts twice, then opens this app's store listing and
	 * finishes.
	 */
	public void startRate(View v) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = preferences.edit();
		int count = preferences.getInt("splash_rate_launch_count", 0);
		ed.putInt("splash_rate_launch_count", ++count);
		ed.commit();
		
		UIHelper.startMarketActivity(InAppConfig.getTargetStore(), this, getPackageName());
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored in loading mode and in free rate mode; only the pro rate prompt can be
		// left with back.
		if (!showRate || isFreeVersion) {
			return;
		}
		super.onBackPressed();
		
	}

	public class FinishRunnable implements Runnable {
		/**
		 * Starts armed; onPause is the only place in this activity that disarms it.
		 */
		private boolean finish = true;

		private FinishRunnable() {
		}

		public void run() {
			
        	// In loading mode the ad helper handles what follows; in rate mode the activity simply
        	// finishes.
        	if (finish) {
        		if (!showRate) {
        			AdHelper.showSplashAd(SplashActivity.this);
        		}
        		else {
        			SplashActivity.this.finish();
				}
	        }
		}

		public void setFinish(boolean finish) {
			this.finish = finish;
		}		
	}
}
