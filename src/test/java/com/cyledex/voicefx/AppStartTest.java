package com.cyledex.voicefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/**
 * The app's start, as the README's start command runs it: a new free user goes from the launcher
 * through the consent screen and the loading splash to the main screen with its effect list.
 */
@RunWith(AppRunner.class)
public class AppStartTest {

	@Test
	public void newFreeUserReachesTheEffectListThroughConsentAndSplash() {
		AppHost host = new AppHost();
		VoiceFXActivity main = host.startToMainScreen();
		AppHost.savePng(main, "main");

		assertEquals(Arrays.asList("StartupSplashActivity", "ConsentActivity", "SplashActivity",
				"StartupSplashActivity", "VoiceFXActivity"), host.screens);
		assertNotNull(main.findViewById(R.id.drawer_layout));
		assertTrue(VoiceFXActivity.isFreeVersion());
		// The free version shows its banner.
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.bannerView)).getChildCount());
		RecyclerView list = main.findViewById(R.id.voicefx_list);
		assertEquals(host.service.getVoiceFXList().size(), list.getAdapter().getItemCount());
		assertTrue(list.getAdapter().getItemCount() > 10);
	}
}
