package com.raltatia.datacollection.configurations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Downloads the remote config at most once a day and saves it as default_config.json.
 */
public class RemoteConfigDownloader {

    public static class SingletonHolder {
        public static final RemoteConfigDownloader instance = new RemoteConfigDownloader();
    }

    public ConfigResponse downloadConfig(Context ctx, ConfigManager configManager) {
        PreferenceManager preferenceManager = PreferenceManager.InstanceHolder.instance;
        ConfigurationRepository remoteConfig = new ConfigRepositoryImpl(
                ctx.getApplicationContext(), Exceptions.getInstance(preferenceManager), new NetworkConfigImpl(),
                Installation.getInstance());
        return performDownload(ctx.getApplicationContext(), remoteConfig, configManager, preferenceManager);
    }

    /**
     * Synchronized so that two downloads never overlap on the shared file. Result codes: -3 no
     * context, -2 not due, 1 saved and loaded, -4 save failed, 2 not modified, -1 any other
     * failure.
     */
    public synchronized ConfigResponse performDownload(Context ctx,
            @NonNull ConfigurationRepository remoteConfig,
            ConfigManager configManager, PreferenceManager preferenceManager) {
        if (ctx == null) {
            return new ConfigResponse(-3);
        }

        if (!isDownloadDue(preferenceManager)) {
            return new ConfigResponse(-2);
        }

        String configPath = ctx.getFilesDir().getAbsolutePath() + "/default_config.json";

        try {
            ResponseWrapper response = remoteConfig.fetchConfig();
            // Unless the server answers not-modified, the old file is removed. After a failed
            // answer no saved config remains, and since no time is recorded, the next call retries.
            if (!response.isNotModified()) {
                Utils.deleteFile(configPath);
            }
            if (response.isSuccessful()) {
                final String configJson = response.getBody();
                final boolean loadedConfig = Utils.saveToFile(ctx, "default_config.json", configJson);
                if (loadedConfig) {
                    // Must come before loadDefaultConfig, which reads the file only once a
                    // download time greater than zero is stored.
                    recordDownloadTime();
                    configManager.loadDefaultConfig();
                    return new ConfigResponse(1);
                } else {
                    return new ConfigResponse(-4);
                }
            } else if (response.isNotModified()) {
                // Not-modified keeps the saved config and also resets the one-day timer.
                recordDownloadTime();
                return new ConfigResponse(2);
            }
        } catch (IllegalStateException | IOException | NullPointerException ignored) {
        }

        return new ConfigResponse(-1);
    }

    @VisibleForTesting
    public void recordDownloadTime() {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.InstanceHolder.instance.getSharedPreferences()
                .edit().putLong("config_download_time",
                System.currentTimeMillis()).apply();
    }

    /**
     * Due once more than 24 hours have passed since the last recorded time. If the download was
     * recorded at T, it is due when now > T + 86,400,000. A stored 0 is always due.
     */
    @VisibleForTesting
    public boolean isDownloadDue(PreferenceManager preferenceManager) {
        final long currentTime = System.currentTimeMillis();

        return preferenceManager.getConfigDownloadTime()
                + TimeUnit.DAYS.toMillis(1) < currentTime;
    }

}
