/*
 * Serves the settings of the data collection code from one JSON document, with a built-in default
 * for each value. loadConfig parses the document and splits it into sections held as JSONConfig
 * wrappers: the top-level content object, the background, speedtest, video, udp and reflection
 * children of its config object, and test_config nested inside speedtest. Most getters read one
 * key from one section and fall back to a default when the key is absent or cannot be read as the
 * asked type. Until loadConfig runs, the constructor's empty sections make the getters return
 * their defaults.
 */
package com.raltatia.datacollection.configurations;

import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.network.NetworkTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigImpl implements Config {

    /**
     * Holds the object under the document's "content" key. config_id, metaId, cohort_id and
     * config_hash are read straight from it, and its "config" child is where loadConfig finds
     * background, speedtest, video, udp and reflection.
     */
    public JSONConfig content;

    /**
     * Section under config.speedtest. It supplies thread counts, durations, timeouts, ping
     * settings and size thresholds, and it is the parent object of testConfig.
     */
    public JSONConfig speedTest;

    /**
     * Built from the test_config object inside the speedtest section rather than from config
     * directly, so loadConfig resets it whenever speedTest is reset. It supplies the server lists,
     * the server selection method and the latency thresholds.
     */
    public JSONConfig testConfig;

    /**
     * Section under config.background, read by most getters here: scheduling delays and periods,
     * feature flags, location settings and sending delays.
     */
    public JSONConfig background;

    /**
     * Section under config.video, read for buffer sizes, test length, parser version and the
     * threading flag.
     */
    public JSONConfig video;

    public JSONConfig udp;

    /**
     * Section under config.reflection. Unlike the other sections it has no per-key getter and is
     * handed out whole by getReflectionConfig.
     */
    public JSONConfig reflection;

    /**
     * Installs empty sections so that each getter can run, returning its default, before any call
     * to loadConfig.
     */
    public ConfigImpl() {
        initConfigs();
    }

    /**
     * Returns -1 when core_first_sending_delay_ms is missing or not numeric. Most getters here
     * follow the same pattern: assign the default, let the org.json getter overwrite it, and
     * swallow the exception it throws for a missing or unconvertible key, so the default survives.
     * org.json also accepts numeric strings, so "2500" reads as 2500.
     */
    @Override
    public long getCoreFirstSendingDelayMs() {
        JSONObject json = background.json;
        long value = -1L;
        try {
            value = json.getLong("core_first_sending_delay_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUploadThreads() {
        JSONObject json = speedTest.json;
        // Defaults to two upload threads. getInt truncates a fractional value, so 3.9 in the
        // config reads as 3.
        int value = 2;
        try {
            value = json.getInt("upload_threads");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getMaxBufferMs() {
        JSONObject json = video.json;
        int value = 30000;
        try {
            value = json.getInt("max_buffer_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isSpeedCellEnabled() {
        // Delegates the missing-key fallback to the background section's getBooleanOrDefault,
        // which is given false here, so the flag stays off unless the config sets it.
        return background.getBooleanOrDefault("speed_cell_enabled", false);
    }

    @Override
    public JSONArray getUploadServers() {
        // The array comes from testConfig, the test_config object nested inside speedtest, not
        // from config directly.
        return testConfig.getJsonArrayOrEmpty("upload_servers");
    }

    @Override
    public long getUploadThresholdInKilobytes() {
        JSONObject json = speedTest.json;
        // A threshold of 0 is used when upload_threshold_in_kilobytes is absent.
        long value = 0L;
        try {
            value = json.getLong("upload_threshold_in_kilobytes");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getSpeedCellDelay() {
        JSONObject json = background.json;
        // 24 * 60 * 60 * 1000 evaluates in int arithmetic to 86,400,000, a day in milliseconds,
        // well inside the int range.
        int value = 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("speed_cell_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDuplicateCheckMethod() {
        JSONObject json = background.json;
        int value = 0;
        try {
            value = json.getInt("duplicate_check_method");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDownloadDurationFgWifi() {
        JSONObject json = speedTest.json;
        // The wifi variant has its own key, separate from download_duration_fg, and both default
        // to 10,000.
        int value = 10 * 1000;
        try {
            value = json.getInt("download_duration_fg_wifi");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getCellInfoUpdaterMethod() {
        JSONObject json = background.json;
        int value = 1;
        try {
            value = json.getInt("cell_info_updater_method");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getNumPings() {
        JSONObject json = speedTest.json;
        int value = 5;
        try {
            value = json.getInt("num_pings");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDownloadTimeout() {
        JSONObject json = speedTest.json;
        int value = 5000;
        try {
            value = json.getInt("download_timeout");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getBufferForPlaybackMs() {
        JSONObject json = video.json;
        int value = 2500;
        try {
            value = json.getInt("buffer_for_playback_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getBufferForPlaybackAfterRebufferMs() {
        JSONObject json = video.json;
        int value = 5000;
        try {
            value = json.getInt("buffer_for_playback_after_rebuffer_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    /**
     * The default is 3 * 24 * 60 * 60 * 1000L = 259,200,000. This key is read separately from the
     * minimum and first-sending delays.
     */
    @Override
    public long getCoreMaxSendingDelayMs() {
        JSONObject json = background.json;
        long value = 3 * 24 * 60 * 60 * 1000L;
        try {
            value = json.getLong("core_max_sending_delay_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    /**
     * Picks both the key and the default from the latency generation that NetworkTypeUtils maps
     * networkType to, always reading from testConfig. Example: for FOUR_G with no
     * server_selection_latency_threshold_4g key the result is 50, and with that key set to 40 it
     * is 40. UNKNOWN reads the unsuffixed key, with 90 as its default.
     */
    @Override
    public int getServerSelectionLatencyThreshold(int networkType) {

        int latencyThreshold;

        // Each case wraps its json local in braces, which is what allows the same variable name in
        // every case.
        switch (NetworkTypeUtils.getLatencyGeneration(networkType)) {
            case TWO_G: {
                JSONObject json = testConfig.json;
                latencyThreshold = 415;
                try {
                    latencyThreshold = json.getInt("server_selection_latency_threshold_2g");
                } catch (Exception ignore) {
                }
                break;
            }
            case THREE_G: {
                JSONObject json = testConfig.json;
                latencyThreshold = 95;
                try {
                    latencyThreshold = json.getInt("server_selection_latency_threshold_3g");
                } catch (Exception ignore) {
                }
                break;
            }
            case FOUR_G: {
                JSONObject json = testConfig.json;
                latencyThreshold = 50;
                try {
                    latencyThreshold = json.getInt("server_selection_latency_threshold_4g");
                } catch (Exception ignore) {
                }
                break;
            }
            case TWO_G_P: {
                JSONObject json = testConfig.json;
                latencyThreshold = 415;
                try {
                    latencyThreshold = json.getInt("server_selection_latency_threshold_2gp");
                } catch (Exception ignore) {
                }
                break;
            }
            case THREE_G_P: {
                JSONObject json = testConfig.json;
                latencyThreshold = 80;
                try {
                    latencyThreshold = json.getInt("server_selection_latency_threshold_3gp");
                } catch (Exception ignore) {
                }
                break;
            }
            case UNKNOWN: {
                JSONObject json = testConfig.json;
                latencyThreshold = 90;
                try {
                    latencyThreshold = json.getInt("server_selection_latency_threshold");
                } catch (Exception ignore) {
                }
                break;
            }
            // Any generation not listed above gets 90 without consulting the config, so the
            // unsuffixed server_selection_latency_threshold key does not apply to it.
            default:
                latencyThreshold = 90;
        }

        return latencyThreshold;
    }

    @Override
    public long getDownloadThresholdInKilobytes() {
        JSONObject json = speedTest.json;
        long value = 0L;
        try {
            value = json.getLong("download_threshold_in_kilobytes");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUploadDurationBg() {
        // The background upload and download durations default to 5,000, half of the 10,000
        // foreground defaults.
        JSONObject json = speedTest.json;
        int value = 5000;
        try {
            value = json.getInt("upload_duration_bg");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDownloadDurationBg() {
        JSONObject json = speedTest.json;
        int value = 5000;
        try {
            value = json.getInt("download_duration_bg");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getSpeedWifiPeriod() {
        JSONObject json = background.json;
        // Five days is 432,000,000, under the int maximum of 2,147,483,647, so int arithmetic is
        // enough. Past about 24.8 days the product would overflow an int.
        int value = 5 * 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("speed_wifi_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUploadTimeout() {
        JSONObject json = speedTest.json;
        int value = 5000;
        try {
            value = json.getInt("upload_timeout");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getTargetDtDeltaInterval() {
        JSONObject json = background.json;
        int value = 400;
        try {
            value = json.getInt("target_dt_delta_interval");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public long getLocationMaxAgeMs() {
        JSONObject json = background.json;
        long value = 600000L;
        try {
            value = json.getLong("location_max_age_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDownloadThreads() {
        JSONObject json = speedTest.json;
        int value = 4;
        try {
            value = json.getInt("download_threads");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isVideoWifiEnabled() {
        return background.getBooleanOrDefault("video_wifi_enabled", false);
    }

    @Override
    public boolean isSpeedWifiEnabled() {
        return background.getBooleanOrDefault("speed_wifi_enabled", false);
    }

    @Override
    public int getMinBufferMs() {
        JSONObject json = video.json;
        int value = 15000;
        try {
            value = json.getInt("min_buffer_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getSpeedWifiDelay() {
        JSONObject json = background.json;
        int value = 5 * 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("speed_wifi_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public long getReflectionPeriod() {
        JSONObject json = background.json;
        // Thirty-one days exceeds the int range. 31 * 24 * 60 * 60 = 2,678,400 is still an int,
        // and multiplying by 1000L promotes it to long, giving 2,678,400,000. With an int 1000 the
        // product would wrap to -1,616,567,296.
        long value = 31 * 24 * 60 * 60 * 1000L;
        try {
            value = json.getLong("reflection_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getPingWaitTime() {
        JSONObject json = speedTest.json;
        int value = 50;
        try {
            value = json.getInt("ping_wait_time");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public long getDuplicateThresholdMs() {
        JSONObject json = background.json;
        long value = 600000L;
        try {
            value = json.getLong("duplicate_threshold_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isCoreEnabled() {
        return background.getBooleanOrDefault("core_enabled", false);
    }

    @Override
    public int getPingMaxDuration() {
        JSONObject json = speedTest.json;
        int value = 10000;
        try {
            value = json.getInt("ping_max_duration");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public long getLocationExpirationDuration() {
        JSONObject json = background.json;
        long value = 10 * 1000L;
        try {
            // The key carries an _ms suffix that the method name lacks. The default is 10,000.
            value = json.getLong("location_expiration_duration_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUdpWifiDelay() {
        JSONObject json = background.json;
        int value = 20 * 60 * 1000;
        try {
            value = json.getInt("udp_wifi_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDailySendingMethod() {
        JSONObject json = background.json;
        int value = 1;
        try {
            value = json.getInt("daily_sending_method");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isDailySendingOffsetEnabled() {
        // This is one of only two flags here that default to true, the other being
        // ip_collection_enabled, so both stay on when the background section lacks them.
        return background.getBooleanOrDefault("daily_sending_offset_enabled", true);
    }

    @Override
    public int getUdpWifiPeriod() {
        JSONObject json = background.json;
        int value = 12 * 60 * 60 * 1000;
        try {
            value = json.getInt("udp_wifi_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public String getServerSelectionMethod() throws JSONException {
        JSONConfig config = testConfig;
        String value = "";
        try {
            value = config.json.getString("server_selection_method");
        } catch (JSONException ignore) {
        }
        return value;
    }

    @Override
    public int getSpeedCellPeriod() {
        JSONObject json = background.json;
        int value = 5 * 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("speed_cell_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public String getIpLookupUrl() {
        // Falls back to a built-in lookup address when ip_lookup_url is absent from the background
        // section.
        return background.getStringOrDefault("ip_lookup_url", "https://api6.ipify.org?format=txt");
    }

    @Override
    public long getCoreMinSendingDelayMs() {
        JSONObject json = background.json;
        // The default minimum of 12 * 60 * 60 * 1000L = 43,200,000 lies below the default maximum
        // of 259,200,000.
        long value = 12 * 60 * 60 * 1000L;
        try {
            value = json.getLong("core_min_sending_delay_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isVideoCellEnabled() {
        return background.getBooleanOrDefault("video_cell_enabled", false);
    }

    @Override
    public int getVideoCellDelay() {
        JSONObject json = background.json;
        int value = 15 * 60 * 1000;
        try {
            value = json.getInt("video_cell_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUploadDurationFg() {
        JSONObject json = speedTest.json;
        int value = 10 * 1000;
        try {
            value = json.getInt("upload_duration_fg");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getCorePeriodStandard() {
        JSONObject json = background.json;
        int value = 15 * 1000;
        try {
            value = json.getInt("core_period_standard");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUdpCellPeriod() {
        JSONObject json = background.json;
        int value = 3 * 60 * 60 * 1000;
        try {
            value = json.getInt("udp_cell_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isUdpCellEnabled() {
        return background.getBooleanOrDefault("udp_cell_enabled", false);
    }

    @Override
    public long getLocationUpdateIntervalMs() {
        JSONObject json = background.json;
        // The default interval is 2,000, while the fastest interval defaults to 300 below it.
        long value = 2000L;
        try {
            value = json.getLong("location_update_interval_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public long getLocationUpdateFastestIntervalMs() {
        JSONObject json = background.json;
        long value = 300L;
        try {
            value = json.getLong("location_update_fastest_interval_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public long getReflectionDelay() {
        JSONObject json = background.json;
        long value = 60 * 60 * 1000L;
        try {
            value = json.getLong("reflection_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isIpCollectionEnabled() {
        return background.getBooleanOrDefault("ip_collection_enabled", true);
    }

    @Override
    public boolean isUdpWifiEnabled() {
        return background.getBooleanOrDefault("udp_wifi_enabled", false);
    }

    @Override
    public int getConfigId() {
        JSONObject json = content.json;
        // -999 is returned when config_id is missing, including before loadConfig has run or when
        // the content object could not be parsed.
        int value = -999;
        try {
            value = json.getInt("config_id");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getUdpCellDelay() {
        JSONObject json = background.json;
        // The expression evaluates left to right: 3,600,000 / 6 = 600,000, which is ten minutes.
        int value = 60 * 60 * 1000 / 6;
        try {
            value = json.getInt("udp_cell_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getSpeedOneshotDelayMs() {
        JSONObject json = background.json;
        int value = 20 * 1000;
        try {
            value = json.getInt("speed_oneshot_delay_ms");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getYoutubeParserVersion() {
        JSONObject json = video.json;
        int value = 3;
        try {
            value = json.getInt("youtube_parser_version");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean useExoplayerThreading() {
        // This is the only flag read from the video section rather than from background.
        return video.getBooleanOrDefault("use_exoplayer_threading", false);
    }

    @Override
    public int getVideoCellPeriod() {
        JSONObject json = background.json;
        int value = 5 * 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("video_cell_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getDownloadDurationFg() {
        JSONObject json = speedTest.json;
        int value = 10 * 1000;
        try {
            value = json.getInt("download_duration_fg");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isSpeedOneshotEnabled() {
        return background.getBooleanOrDefault("speed_oneshot_enabled", false);
    }

    @Override
    public int getUploadDurationFgWifi() {
        JSONObject json = speedTest.json;
        int value = 10*1000;
        try {
            value = json.getInt("upload_duration_fg_wifi");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public JSONArray getDownloadServers() {
        return testConfig.getJsonArrayOrEmpty("download_servers");
    }

    @Override
    public int getLocationNumUpdates() {
        JSONObject json = background.json;
        int value = 2;
        try {
            value = json.getInt("location_num_updates");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isFiveGFieldsCollectionEnabled() {
        return background.getBooleanOrDefault("five_g_fields_collection_enabled", false);
    }

    @Override
    public String getCohortId() {
        // cohort_id comes from the top-level content object, not from its config child.
        return content.getStringOrDefault("cohort_id", "");
    }

    @Override
    public boolean isReflectionEnabled() {
        return background.getBooleanOrDefault("reflection_enabled", false);
    }

    /**
     * Resets all seven sections to empty wrappers under the instance lock. The method is final so
     * a subclass cannot override it, since the constructor calls it on a partly built object.
     */
    public final void initConfigs() {
        synchronized(this) {
            // Each section gets its own new JSONObject, so no two wrappers share one backing
            // object.
            content = new JSONConfig(new JSONObject());
            this.speedTest = new JSONConfig(new JSONObject());
            this.testConfig = new JSONConfig(new JSONObject());
            this.background = new JSONConfig(new JSONObject());
            this.video = new JSONConfig(new JSONObject());
            udp = new JSONConfig(new JSONObject());
            this.reflection = new JSONConfig(new JSONObject());
        }
    }

    /**
     * Rebuilds each section from configJson in order. content comes first because every later
     * section is read through content's config child. Then come background, speedtest with its
     * nested test_config, video, udp and reflection. A failure in one step leaves only that
     * section empty, and the rest proceed. Example: a document with content.config.video but no
     * speedtest yields a filled video section and empty speedTest and testConfig. The sections are
     * replaced one at a time, not as a single set.
     */
    public final void loadConfig(String configJson) throws JSONException {

        synchronized (this) {
            try {

                // Malformed text makes the JSONObject constructor throw JSONException, and the
                // catch empties content. Later steps then find no config child and get empty
                // sections too.
                final JSONObject jsonObject = new JSONObject(configJson);

                // getJSONObject throws when "content" is missing or is not an object, so such a
                // document is treated like malformed text.
                this.content = new JSONConfig(jsonObject.getJSONObject("content"));
            } catch (Exception ignore) {
                this.content = new JSONConfig(new JSONObject());
            }
        }

        synchronized (this) {
            try {
                // getJSONObject throws when background is missing under config. The catch then
                // installs an empty section, which discards the values from any earlier load.
                this.background =
                        new JSONConfig(
                                this.content.getJsonObjectOrEmpty("config").
                                        getJSONObject("background"));
            } catch (Exception ignore) {
                this.background = new JSONConfig(new JSONObject());
            }
        }

        synchronized (this) {
            try {
                this.speedTest =
                        new JSONConfig(
                                this.content.getJsonObjectOrEmpty("config").
                                        getJSONObject("speedtest"));

                // The nested synchronized on the same monitor is reentrant in Java, so it does not
                // block the thread that already holds the lock.
                synchronized (this) {
                    try {
                        // testConfig is derived from the speedTest assigned just above, so this
                        // must come after that assignment. Moved earlier, it would be derived from
                        // the previous speedtest section.
                        this.testConfig =
                                new JSONConfig(
                                        this.speedTest.getJsonObjectOrEmpty("test_config"));
                    } catch (Exception ignore) {
                        this.testConfig = new JSONConfig(new JSONObject());
                    }
                }
            } catch (Exception ignore) {
                // When speedtest itself is missing or unreadable, testConfig is reset too, so it
                // never outlives the section it came from.
                this.speedTest = new JSONConfig(new JSONObject());
                this.testConfig = new JSONConfig(new JSONObject());
            }
        }

        synchronized (this) {
            try {
                this.video =
                        new JSONConfig(
                                this.content.getJsonObjectOrEmpty("config").
                                        getJSONObject("video"));
            } catch (Exception ignore) {
                this.video = new JSONConfig(new JSONObject());
            }
        }

        // udp and reflection follow the same missing-section-means-empty rule, but they are
        // assigned outside any synchronized block.
        try {
            this.udp =
                    new JSONConfig(
                            this.content.getJsonObjectOrEmpty("config").
                                    getJSONObject("udp"));
        } catch (Exception ignore) {
            this.udp = new JSONConfig(new JSONObject());
        }

        try {
            this.reflection =
                    new JSONConfig(
                            this.content.getJsonObjectOrEmpty("config").
                                    getJSONObject("reflection"));
        } catch (Exception ignore) {
            this.reflection = new JSONConfig(new JSONObject());
        }
    }

    @Override
    public JSONArray getLatencyServers() {
        // Like the upload and download server lists, this is read from test_config inside
        // speedtest.
        return testConfig.getJsonArrayOrEmpty("latency_servers");
    }

    @Override
    public String getRegexNrstate() {
        // The default pattern lazily captures the text after nrState= up to, but not including,
        // the next non-word character. For example, "nrState=CONNECTED," yields CONNECTED. If no
        // non-word character follows the value, there is no match.
        return background.getStringOrDefault("regex_nrstate", "(?<=nrState=)(.*?)(?=\\W)");
    }

    @Override
    public int getTestLength() {
        JSONObject json = video.json;
        int value = 10000;
        try {
            value = json.getInt("test_length");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getVideoWifiDelay() {
        JSONObject json = background.json;
        int value = 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("video_wifi_delay");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public boolean isFusedLocationProviderEnabled() {
        return background.getBooleanOrDefault("fused_location_provider_enabled", false);
    }

    @Override
    public int getCoreDelayStandard() {
        JSONObject json = background.json;
        int value = 1000;
        try {
            value = json.getInt("core_delay_standard");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public int getVideoWifiPeriod() {
        JSONObject json = background.json;
        int value = 5 * 24 * 60 * 60 * 1000;
        try {
            value = json.getInt("video_wifi_period");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public JSONObject getReflectionConfig() {
        // Returns the section's whole JSONObject rather than a single value. It is empty when
        // config.reflection was missing or unreadable.
        return reflection.json;
    }

    @Override
    public int getMetaId() {
        JSONObject json = content.json;
        int value = -999;
        try {
            // Reads the camel-case metaId key from content, unlike the snake_case keys elsewhere,
            // and returns -999 when it is absent.
            value = json.getInt("metaId");
        } catch (Exception ignore) {
        }
        return value;
    }

    @Override
    public String getConfigHash() {
        // Reads config_hash from the top-level content object, the same way cohort_id is read.
        return content.getStringOrDefault("config_hash", "");
    }
}
