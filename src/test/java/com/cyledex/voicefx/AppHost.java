package com.cyledex.voicefx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyledex.voicefx.service.VoiceFXService;
import com.cyledex.voicefx.utils.AdHelper;
import com.google.android.material.navigation.NavigationView;
import com.seltetro.sdk.Seltetro;

import io.vallelin.locs.contextprovider.ValleLinProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity of the
 * manifest, runs the main looper and its clock, starts each activity the app asks for (results
 * go back to the activity below), and starts and binds VoiceFXService. Each screen that opens is
 * printed and saved as a PNG under target/screens.
 */
public class AppHost {

	public final Application app = RuntimeEnvironment.getApplication();
	public final VoiceFXService service;
	public final List<String> screens = new ArrayList<>();
	/** Intents for other apps (store, browser, share chooser, system settings). */
	public final List<Intent> outside = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();

	public AppHost() {
		// Android created the manifest's content providers before the Application (AppRunner has
		// Robolectric do so): the io.vallelin SDK's provider is among them.
		try (ContentProviderClient provider = app.getContentResolver().acquireContentProviderClient(
				app.getPackageName() + ".vallelinprovider")) {
			System.out.println("provider started: " + provider.getLocalContentProvider().getClass().getName());
		}
		// A device has a primary storage volume, where the app keeps its media.
		ShadowEnvironment.addExternalDir("primary");
		// Each host is a new process of the app: the ads are set up again for its activities.
		ReflectionHelpers.setStaticField(AdHelper.class, "initAdsDone", false);
		Seltetro.core = null;
		// No configuration server answers on this machine, unless a test sets up one: the app
		// keeps its defaults without waiting on a name lookup.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_config_url_value",
					"http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/").commit();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		service = Robolectric.buildService(VoiceFXService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, VoiceFXService.class), service.onBind(null));
		// As on Android, unbinding calls no onServiceDisconnected: that comes only if the service dies.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	/** Starts the app's process again: empty statics, the manifest's providers, then the Application. */
	public void restartProcess() {
		new NewProcessPlugin().onSetupApplicationState();
		Robolectric.setupContentProvider(ValleLinProvider.class, app.getPackageName() + ".vallelinprovider");
		System.out.println("provider started: " + ValleLinProvider.class.getName());
		app.onCreate();
	}

	public Activity launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public Activity launch(Intent intent) {
		start(intent, -1);
		return top();
	}

	/** Starts the app and, as a new user, agrees on the consent screen; returns the main screen. */
	public VoiceFXActivity startToMainScreen() {
		launch();
		runUntil(ConsentActivity.class, 10000).findViewById(R.id.tv_yes).performClick();
		VoiceFXActivity main = runUntil(VoiceFXActivity.class, 15000);
		step();
		return main;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the app for up to the given time of its clock, until an activity of the class is on top.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T runUntil(Class<T> screen, long maxMillis) {
		// The app's clock runs up to maxMillis; its background threads get as long in real time.
		long deadline = System.nanoTime() + maxMillis * 1000000L;
		for (long t = 0; t < maxMillis || System.nanoTime() < deadline; t += 100) {
			if (step(screen)) {
				return (T) top();
			}
			if (t < maxMillis) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			try {
				// Lets the app's background threads (config loading, engine) run.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no " + screen.getSimpleName() + " after " + maxMillis + " ms; screens: " + screens);
	}

	/** Runs the app for the given time, its clock and the engine's real one alike, in 100 ms steps. */
	public void runFor(long millis) {
		for (long t = 0; t < millis; t += 100) {
			step();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		step();
	}

	/** Taps the item of the main screen's drawer. */
	public void openDrawerItem(VoiceFXActivity main, int itemId) {
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
		step();
	}

	/** The card at the position of the main screen's effect list, scrolled into view. */
	public VoiceFXViewHolder card(VoiceFXActivity main, int position) {
		RecyclerView list = main.findViewById(R.id.voicefx_list);
		list.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		step();
		return (VoiceFXViewHolder) list.findViewHolderForAdapterPosition(position);
	}

	/** Runs the looper and follows what the app did: started and finished activities. */
	public void step() {
		step(null);
	}

	/** As step(), stopping as soon as an activity of the class is on top. */
	private boolean step(Class<? extends Activity> screen) {
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
			if (next != null) {
				if (next.intent.getComponent() != null) {
					start(next.intent, next.requestCode);
				} else {
					outside.add(next.intent);
				}
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					finish(i);
					changed = true;
				}
			}
			if (screen != null && screen.isInstance(top())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				requestCodes.remove(requestCodes.size() - 1);
			}
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		stack.add(controller);
		requestCodes.add(requestCode);
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		screens.add(type.getSimpleName());
		System.out.println("screen " + screens.size() + ": " + type.getSimpleName());
		savePng(controller.get(), screens.size() + "-" + type.getSimpleName());
	}

	private void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		boolean wasTop = index == stack.size();
		controller.pause().stop().destroy();
		if (wasTop && !stack.isEmpty()) {
			Activity below = top();
			if (requestCode >= 0) {
				ShadowActivity finished = shadowOf(controller.get());
				shadowOf(below).receiveResult(controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
			}
			stack.get(stack.size() - 1).start().resume();
		}
	}

	public static void savePng(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
