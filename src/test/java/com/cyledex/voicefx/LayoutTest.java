package com.cyledex.voicefx;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

	@Test
	public void splashLayoutHoldsTheViewsSplashActivityBinds() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.activity_splash, null);
		for (int id : new int[] {R.id.splash_layout, R.id.splash_rate_layout, R.id.splash_loading_layout,
				R.id.splash_image, R.id.splash_rate_image, R.id.splash_close_image, R.id.splash_store_image}) {
			assertNotNull(root.findViewById(id));
		}
	}
}
