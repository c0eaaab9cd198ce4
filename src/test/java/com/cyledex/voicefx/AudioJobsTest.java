package com.cyledex.voicefx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyledex.voicefx.model.VoiceFX;
import com.cyledex.voicefx.service.VoiceFXService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The audio jobs, each run from the app's start through the main screen, its effect list and
 * playback controls, VoiceFXService and the stand-in engine; then the rules they rest on.
 */
@RunWith(AppRunner.class)
public class AudioJobsTest {

	private final AppHost host = new AppHost();
	private final VoiceFXService service = host.service;
	private VoiceFXActivity main;

	@After
	public void stopEngine() {
		service.playbackStop();
	}

	@Test
	public void recordButtonRecordsIntoTheServiceCacheFileWhichTheEffectsThenPlay() {
		prefs().edit().putInt("bitrate_audio_value", 64).commit();
		main = host.startToMainScreen();
		host.openDrawerItem(main, R.id.nav_record_effect);
		host.card(main, 1).itemView.performClick();
		assertEquals(main.getString(R.string.record_first_message), ShadowToast.getTextOfLatestToast());
		assertFalse(service.isPipelineUsed());

		View recordButton = main.findViewById(R.id.record_button);
		long start = System.nanoTime();
		recordButton.performClick();
		assertTrue(service.isRecording());
		assertEquals(Arrays.asList("Stop"), actionTitles());
		host.runFor(300);
		recordButton.performClick();
		long millis = (System.nanoTime() - start) / 1000000;
		host.step();

		// 64 kbit/s from the settings: 8 bytes per millisecond recorded.
		File recording = recording();
		assertTrue(recording.length() + " bytes in " + millis + " ms",
				recording.length() >= 300 * 8 && recording.length() <= millis * 8 + 8);
		assertFalse(service.isRecording());
		// A plain take runs no save action: the private cache file is not media-scanned.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		host.card(main, 1).itemView.performClick();
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
		assertEquals(VoiceFXService.PIPELINE_MODE_FILE_PLAYBACK, service.getCurrentPipelineMode());
	}

	@Test
	public void effectCardPlaysTheRecordingThroughItsEffect() throws IOException {
		prefs().edit().putInt("bitrate_audio_value", 64).commit();
		main = host.startToMainScreen();
		writeRecording(80000); // 10 s at 64 kbit/s
		File preset = new File(service.getCacheDir(), "temp.dat");
		assertFalse(preset.exists());
		VoiceFX effect = service.getVoiceFXList().get(1);
		host.card(main, 1).itemView.performClick();
		host.runFor(300);

		assertTrue(preset.length() > 0);
		assertEquals(VoiceFXService.PIPELINE_MODE_FILE_PLAYBACK, service.getCurrentPipelineMode());
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
		assertEquals(effect.getId(), service.getCurrentVoiceFX().getId());
		assertTrue(controls().isVisible());
		assertEquals(effect.getTitle(), text(R.id.title));
		assertEquals("0:10", text(R.id.songTotalDurationLabel));
		assertTrue(text(R.id.songCurrentDurationLabel), seconds(R.id.songCurrentDurationLabel) < 5);
	}

	@Test
	public void cardMenuSavesSetsTheRingtoneAndNotificationSoundAndShares() throws IOException {
		shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		main = host.startToMainScreen();
		byte[] take = writeRecording(4000);

		cardMenu(R.id.action_save);
		File[] saved = service.getExternalMediaDirs()[0].listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().matches("VoiceFX_chipmunk_\\d{8}_\\d{6}\\.mp3"));
		assertArrayEquals(take, Files.readAllBytes(saved[0].toPath()));
		assertEquals(Collections.singleton(saved[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
		assertEquals(main.getString(R.string.recording_saved_notification_title), ShadowToast.getTextOfLatestToast());

		// Without the write-settings permission the item opens its settings screen, nothing more.
		allowWriteSettings(false);
		cardMenu(R.id.action_setas_phone_ringtone);
		Intent asked = host.outside.get(host.outside.size() - 1);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
		assertEquals("package:" + main.getPackageName(), asked.getDataString());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

		allowWriteSettings(true);
		cardMenu(R.id.action_setas_phone_ringtone);
		cardMenu(R.id.action_setas_notification_ringtone);
		assertArrayEquals(take, Files.readAllBytes(cacheFile(R.string.default_ringtone_name).toPath()));
		assertArrayEquals(take, Files.readAllBytes(cacheFile(R.string.default_notification_name).toPath()));
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
		Uri sound = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION);
		assertTrue(String.valueOf(ringtone), ringtone.toString().startsWith("content://media/"));
		assertTrue(String.valueOf(sound), sound.toString().startsWith("content://media/"));

		cardMenu(R.id.action_share);
		Intent chooser = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://" + main.getString(R.string.file_provider_authority) + "/cache/"
				+ main.getString(R.string.app_name) + ".mp3", shared.toString());
		assertArrayEquals(take, Files.readAllBytes(cacheFile(R.string.app_name).toPath()));
	}

	@Test
	public void livePlaybackPlaysTheMicrophoneThroughTheTappedEffectAndSwitchesEffects() throws Exception {
		main = host.startToMainScreen();
		host.openDrawerItem(main, R.id.nav_live_playback_effect);
		assertEquals(View.GONE, main.findViewById(R.id.record_button).getVisibility());
		host.card(main, 1).itemView.performClick();
		host.step();
		assertEquals(VoiceFXService.PIPELINE_MODE_LIVE_RECORDING, service.getCurrentPipelineMode());
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
		assertTrue(controls().isVisible());
		assertEquals(main.getString(R.string.live_recording_stream_message), text(R.id.stream_message));
		byte[] firstPreset = Files.readAllBytes(new File(service.getCacheDir(), "temp.dat").toPath());

		VoiceFX second = service.getVoiceFXList().get(2);
		host.card(main, 2).itemView.performClick();
		host.step();
		// The running pipeline only changes its effect.
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
		assertTrue(service.isPipelineUsed());
		assertEquals(second.getId(), service.getCurrentVoiceFX().getId());
		assertEquals(second.getTitle(), text(R.id.title));
		assertFalse(Arrays.equals(firstPreset, Files.readAllBytes(new File(service.getCacheDir(), "temp.dat").toPath())));

		// Next tapped twice on the notification before it changes: the second passes the last
		// effect, which stays, and previous then steps back from it.
		List<VoiceFX> effects = service.getVoiceFXList();
		service.playVoice(effects.size() - 2, true);
		PendingIntent next = action("Next");
		for (int tap = 0; tap < 2; tap++) {
			next.send();
			host.step();
		}
		assertEquals(effects.get(effects.size() - 1).getId(), service.getCurrentVoiceFX().getId());
		action("Previous").send();
		host.step();
		assertEquals(effects.get(effects.size() - 2).getId(), service.getCurrentVoiceFX().getId());
	}

	@Test
	public void liveStreamServesItsPageAndRelaysTheEngineStreamOverHttp() throws IOException {
		// A port out of range is reported as an error; the corrected port then takes effect.
		prefs().edit().putString("server_port_value", "99999").commit();
		main = host.startToMainScreen();
		host.openDrawerItem(main, R.id.nav_live_stream_effect);
		host.card(main, 1).itemView.performClick();
		host.step();
		assertEquals(VoiceFXService.PLAYBACK_STATE_ERROR, service.getPlaybackState());
		int port = freePortPair();
		prefs().edit().putString("server_port_value", "" + port).commit();
		host.card(main, 1).itemView.performClick();
		host.step();
		assertEquals(VoiceFXService.PIPELINE_MODE_LIVE_HTTP, service.getCurrentPipelineMode());
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
		String streamUrl = service.getCurrentStreamUrl();
		assertEquals(main.getString(R.string.live_http_stream_message, streamUrl), text(R.id.stream_message));
		// Under Robolectric the device has no Wi-Fi address, so the stream is on loopback.
		URI address = URI.create(streamUrl);
		assertEquals(port, address.getPort());
		assertTrue(InetAddress.getByName(address.getHost()).isLoopbackAddress());

		HttpURLConnection page = (HttpURLConnection) new URL(streamUrl + "/").openConnection();
		page.setReadTimeout(10000);
		try (InputStream in = page.getInputStream(); InputStream asset = main.getAssets().open("text/html/index.html")) {
			assertEquals(200, page.getResponseCode());
			assertArrayEquals(asset.readAllBytes(), in.readAllBytes());
		}
		HttpURLConnection stream = (HttpURLConnection) new URL(streamUrl + "/stream").openConnection();
		stream.setReadTimeout(10000);
		HttpURLConnection other = (HttpURLConnection) new URL(streamUrl + "/stream").openConnection();
		other.setReadTimeout(10000);
		try (InputStream in = stream.getInputStream(); InputStream otherIn = other.getInputStream()) {
			assertEquals(200, stream.getResponseCode());
			byte[] silence = new byte[3200]; // two ticks of the engine at 128 kbit/s
			new DataInputStream(in).readFully(silence);
			assertArrayEquals(new byte[silence.length], silence);
			// The first client leaves; the second, which connected later, keeps its stream.
			stream.disconnect();
			byte[] more = new byte[16000]; // ten ticks
			new DataInputStream(otherIn).readFully(more);
			assertArrayEquals(new byte[more.length], more);
		} finally {
			stream.disconnect();
			other.disconnect();
		}
	}

	@Test
	public void playbackControlsAndNotificationActionsReachTheService() throws Exception {
		prefs().edit().putInt("bitrate_audio_value", 64).commit();
		main = host.startToMainScreen();
		writeRecording(80000); // 10 s
		List<VoiceFX> effects = service.getVoiceFXList();
		host.card(main, 1).itemView.performClick();
		host.runFor(200);

		SeekBar seekBar = controls().getView().findViewById(R.id.songProgressBar);
		seekBar.setProgress(50);
		controls().onStopTrackingTouch(seekBar);
		host.runFor(300);
		int at = seconds(R.id.songCurrentDurationLabel);
		assertTrue(text(R.id.songCurrentDurationLabel), at >= 5 && at < 10);

		controls().getView().findViewById(R.id.play_pause_button).performClick();
		assertEquals(VoiceFXService.PLAYBACK_STATE_PAUSED, service.getPlaybackState());
		assertEquals(Arrays.asList("Previous", "Play", "Next"), actionTitles());
		action("Play").send();
		host.step();
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
		action("Next").send();
		host.step();
		assertEquals(effects.get(2).getTitle(), text(R.id.title));
		action("Previous").send();
		host.step();
		assertEquals(effects.get(1).getTitle(), text(R.id.title));
		action("Pause").send();
		host.step();
		assertEquals(VoiceFXService.PLAYBACK_STATE_PAUSED, service.getPlaybackState());
		controls().getView().findViewById(R.id.stop_button).performClick();
		host.step();
		assertEquals(VoiceFXService.PLAYBACK_STATE_STOPPED, service.getPlaybackState());
		assertFalse(controls().isVisible());
		assertEquals(Arrays.asList(), actionTitles());

		// While recording, the notification's only action stops the recording.
		recording().delete();
		main.findViewById(R.id.record_button).performClick();
		action("Stop").send();
		host.step();
		assertFalse(service.isRecording());
		assertTrue(recording().exists());
	}

	// The rules the jobs rest on, on the service alone.

	@Test
	public void engineMessagesSetThePlaybackStateAndAnEndOrErrorClearsTheEffect() throws IOException {
		writeRecording(16000);
		service.playVoice(1, true);
		VoiceFX effect = service.getCurrentVoiceFX();
		List<Integer> states = new ArrayList<>();
		for (String message : new String[] {"STATE//PAUSED", "STATE//READY", "STATE//RESET", "CLIENT_ADDED", "STATE//PLAYING"}) {
			service.setMessage(message);
			states.add(service.getPlaybackState());
		}
		assertEquals(Arrays.asList(2, 6, 6, 6, 3), states);
		assertEquals(effect, service.getCurrentVoiceFX());
		for (String message : new String[] {"STATE//STOPPED", "ERROR//error_network", "no message"}) {
			service.playVoice(1, true);
			service.setMessage(message);
			states.add(service.getPlaybackState());
			assertNull(message, service.getCurrentVoiceFX());
		}
		assertEquals(Arrays.asList(1, 7, 0), states.subList(5, 8));
		// A state that arrives once no effect is left does not crash the notification.
		service.setMessage("STATE//PLAYING");
		assertEquals(VoiceFXService.PLAYBACK_STATE_PLAYING, service.getPlaybackState());
	}

	@Test
	public void theNotificationOffersNoSkipPastTheEndsAndPlayVoiceIgnoresPositionsOutside() throws IOException {
		writeRecording(16000);
		int last = service.getVoiceFXList().size() - 1;
		service.playVoice(last, true);
		assertEquals(Arrays.asList("Previous", "Pause"), actionTitles());
		service.playVoice(0, true);
		assertEquals(Arrays.asList("Pause", "Next"), actionTitles());
		for (int outside : new int[] {-1, last + 1}) {
			service.playVoice(outside, true);
			assertNull(service.getCurrentVoiceFX());
			assertFalse(service.isPipelineUsed());
			assertEquals(0, service.getMusicPosition());
		}
	}

	/** Settings.System.canWrite answers from the app-op that the system settings screen grants. */
	private void allowWriteSettings(boolean allowed) {
		shadowOf(host.app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
				Process.myUid(), host.app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
		assertEquals(allowed, Settings.System.canWrite(main));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(host.app);
	}

	private File recording() {
		return cacheFile(R.string.default_recording_name);
	}

	private File cacheFile(int name) {
		return new File(service.getCacheDir(), host.app.getString(name) + ".mp3");
	}

	/** Leaves a recording of the given size where the record button writes one. */
	private byte[] writeRecording(int size) throws IOException {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		try (FileOutputStream out = new FileOutputStream(recording())) {
			out.write(bytes);
		}
		return bytes;
	}

	private void cardMenu(int item) {
		Menu menu = host.card(main, 1).mToolbar.getMenu();
		assertTrue(menu.findItem(item).isVisible());
		menu.performIdentifierAction(item, 0);
		host.step();
	}

	private PlaybackControlsFragment controls() {
		return (PlaybackControlsFragment) main.getFragmentManager().findFragmentById(R.id.fragment_playback_controls);
	}

	private String text(int id) {
		return ((TextView) controls().getView().findViewById(id)).getText().toString();
	}

	/** The time that a label of the controls shows ("m:ss"), in seconds. */
	private int seconds(int label) {
		String[] time = text(label).split(":");
		return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
	}

	/** The playback notification of the service, or null. */
	private Notification notification() {
		return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(412);
	}

	private List<String> actionTitles() {
		List<String> titles = new ArrayList<>();
		if (notification() != null && notification().actions != null) {
			for (Notification.Action action : notification().actions) {
				titles.add(action.title.toString());
			}
		}
		return titles;
	}

	private PendingIntent action(String title) {
		for (Notification.Action action : notification().actions) {
			if (action.title.toString().equals(title)) {
				return action.actionIntent;
			}
		}
		throw new AssertionError("no action " + title + " in " + actionTitles());
	}

	/** A free port whose next port is free too, for the stream server and the engine's stream. */
	private static int freePortPair() throws IOException {
		for (int i = 0; i < 20; i++) {
			try (ServerSocket http = new ServerSocket(0)) {
				try (ServerSocket engine = new ServerSocket(http.getLocalPort() + 1)) {
					return http.getLocalPort();
				} catch (IOException busy) {
					// try another pair
				}
			}
		}
		throw new IOException("no free pair of ports");
	}
}
