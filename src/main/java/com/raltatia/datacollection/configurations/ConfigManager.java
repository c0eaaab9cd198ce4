/*
 * Holds the process-wide configuration object and picks individual video and UDP test setups from
 * it. The shared instance is built lazily through a holder class. Its constructor creates a
 * ConfigImpl and at once tries to load the JSON last saved to the app's files directory, so a new
 * instance reflects the most recent download when one exists. Video and UDP test lists are parsed
 * from the config's video and udp sections on each call rather than cached. A selection falls back
 * to an empty config object when nothing usable is found.
 */
package com.raltatia.datacollection.configurations;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.configurations.VideoTestConfig;
import com.raltatia.sdk.current.common.measurements.udptest.EmptyUdpTestConfig;
import com.raltatia.sdk.current.common.measurements.udptest.UdpConfig;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigManager {

    /**
     * Display labels for the video-test measurement classes, filled once by the static block
     * below; the map is public and mutable, so any caller can add to it.
     */
    public static Map<MeasurementManager.MeasurementClass, String> sCoreXLabels =
            new HashMap<>();

    /**
     * Final, so loadDefaultConfig parses new JSON into this same object and callers already
     * holding the result of getConfig see the update.
     */
    @NonNull public final ConfigImpl config;

    static {
        sCoreXLabels
                .put(MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST, "ExoPlayer-youtube");
        sCoreXLabels
                .put(MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST, "ExoPlayer-raltatia");
        sCoreXLabels
                .put(MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST, "ExoPlayer-facebook");
        sCoreXLabels
                .put(MeasurementManager.MeasurementClass.CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST, "ExoPlayer-netflix");
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time InstanceHolder
     * is accessed, and class initialization makes that thread-safe without locking.
     */
    public static final class InstanceHolder {
        public static final ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.instance;
    }

    @NonNull
    public Config getConfig() {
        return config;
    }

    /**
     * The constructor is public, so instances besides the shared one can be made, and each one
     * reads the saved config file again.
     */
    public ConfigManager() {
        config = new ConfigImpl();
        loadDefaultConfig();
    }

    /**
     * Builds a weight array parallel to the list, so index i returned by Utils.pickWeightedIndex
     * maps straight back to list entry i.
     */
    public VideoTestConfig selectVideoTestConfig(List<VideoTestConfig> list) {

        // An empty list yields a placeholder EmptyVideoTestConfig rather than null.
        if (list.isEmpty()) {
            return new EmptyVideoTestConfig();
        }

        int probabilities[] = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            probabilities[i] = list.get(i).probability;
        }

        int resultId = Utils.pickWeightedIndex(probabilities);
        VideoTestConfig videoTestConfig;

        // Any index the picker returns outside the list falls back to the empty config instead of
        // throwing.
        try {
            videoTestConfig = list.get(resultId);
        } catch (IndexOutOfBoundsException e) {
            videoTestConfig = new EmptyVideoTestConfig();
        }

        return videoTestConfig;
    }

    /**
     * Parses each object under udp.tests into a UdpConfig and passes every one the section-wide
     * packet_sending_offset_enabled flag, which defaults to true. A JSONException stops the loop
     * but keeps the entries parsed before it.
     */
    private List<UdpConfig> loadUdpTestConfigs() {
        List<UdpConfig> udpConfigs = new ArrayList<>();

        try {
            JSONArray udpArray = config.udp.getJsonArrayOrEmpty("tests");
            for (int i = 0; i < udpArray.length(); i++) {
                UdpConfig udpConfig = new UdpConfig(udpArray.getJSONObject(i),
                        config.udp.getBooleanOrDefault("packet_sending_offset_enabled", true));
                udpConfigs.add(udpConfig);
            }
        } catch (JSONException ignored) {
        }
        return udpConfigs;
    }

    /**
     * Unlike video selection, UDP entries are picked uniformly: with three entries each has a
     * one-in-three chance. The list is rebuilt from JSON on every call.
     */
    public UdpConfig selectUdpConfig() {
        List<UdpConfig> videoTestConfigsList = loadUdpTestConfigs();

        UdpConfig udpConfig;

        if (videoTestConfigsList.isEmpty()) {
            udpConfig = new EmptyUdpTestConfig();
        } else {
            int configSize = videoTestConfigsList.size();
            int randInt = new Random().nextInt(configSize);
            udpConfig = videoTestConfigsList.get(randInt);
        }

        return udpConfig;
    }

    /**
     * Entries with probability 0 or below are dropped, so they never reach the weighted pick.
     * Parsing stops at the first malformed entry and keeps the earlier ones.
     */
    @NonNull
    @VisibleForTesting
    public List<VideoTestConfig> loadVideoTestConfigs() {
        List<VideoTestConfig> videoTestConfigsList = new ArrayList<>();

        try {
            JSONArray videosArray = config.video.getJsonArrayOrEmpty("tests");
            for (int i = 0; i < videosArray.length(); i++) {
                VideoTestConfig currentVideoTestConfig = new VideoTestConfig(videosArray.getJSONObject(
                        i));

                if (currentVideoTestConfig.probability > 0) {
                    videoTestConfigsList.add(currentVideoTestConfig);
                }
            }
        } catch (JSONException ignored) {

        }

        return videoTestConfigsList;
    }

    /**
     * Draws 0 to 99 and compares it with background.udp_probability_post_speed, which works as a
     * percentage: 25 returns true for draws 0 to 24, about one call in four. Any failure reading
     * the value leaves 0, so the test never runs; 100 or more makes it always run.
     */
    public boolean shouldRunUdpTest() {
        int randInt = new Random().nextInt(100);
        int udpProbability = 0;
        try {
            udpProbability = config.background.json.getInt("udp_probability_post_speed");
        } catch (Exception ignored) {
        }

        return randInt < udpProbability;
    }

    /**
     * Reads default_config.json only when a context exists and a positive download time is
     * recorded, so an install that has never downloaded keeps the built-in defaults. Contents of
     * 10 characters or fewer count as absent, and read failures are swallowed, with the stream
     * closed in finally.
     */
    public void loadDefaultConfig() {
        String savedJsonString = null;
        FileInputStream fis = null;

        if (RaltaTiaNdcSdk.context != null
                && PreferenceManager.InstanceHolder.instance.getConfigDownloadTime() > 0) {
            try {
                fis = RaltaTiaNdcSdk.context.openFileInput("default_config.json");
                String fileContents = StringUtils.fromInputStream(fis);

                if (fileContents.length() > 10) {
                    savedJsonString = fileContents;
                }
            } catch (Exception e) {
            } finally {
                FileUtils.closeQuietly(fis);
            }
        }

        if (savedJsonString != null && !savedJsonString.isEmpty()) {
            try {
                config.loadConfig(savedJsonString);
            } catch (JSONException ignored) {
            }
            // Runs even if parsing threw, so SpeedTestConfig is refreshed from whatever state
            // config holds after the attempt.
            SpeedTestConfig.updateFromConfig(config);
        }
    }

}
