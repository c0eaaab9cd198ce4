package com.seltetro.sdk;

import com.seltetro.sdk.beacon.BeaconKit;
import com.seltetro.sdk.doc.ISeltetroConfigBuilder;
import com.seltetro.sdk.geofence.GeofenceKit;
import com.seltetro.sdk.wifi.WifiKit;

/**
 * Use to set the sdk configuration
 * <br>below example shows how make the configuration
 * <pre>
 *    Seltetro.with(this, new SeltetroConfig.Builder()
 *              .kits(new GeofenceKit(), new BeaconKit(), new WifiKit())
 *              .debugLogs(false)
 *              .build());
 * </pre>
 * @see #getKits()
 * @see #isDebugLogs()
 * @see #isStartImmediately()
 * @see #isForegroundOnly()
 */

public class SeltetroConfig {

    /**
     * These fields are public and mutable, so a config can still change after build(). kits may be
     * null if a caller passes null.
     */
    public Kit[] kits;
    public boolean startImmediately;
    public boolean debugLogs;
    public boolean foregroundOnly;

    /**
     * Create a configuration
     * @param startImmediately start the sdk if is true,otherwise false
     * @param debugLogs show debug logs true
     * @param foregroundOnly just capture data on foreground
     * @param kits the enabled kits, like {@link com.seltetro.sdk.beacon.BeaconKit} , {@link com.seltetro.sdk.geofence.GeofenceKit}, {@link com.seltetro.sdk.wifi.WifiKit}
     */
    public SeltetroConfig(boolean startImmediately, boolean debugLogs, boolean foregroundOnly, Kit[] kits) {
        // The kits array is stored as given, not copied.
        this.startImmediately = startImmediately;
        this.debugLogs = debugLogs;
        this.foregroundOnly = foregroundOnly;
        this.kits = kits;
    }

    /**
     * kits Kit [] list of enabled kits
     *
     * @return {@link #kits}
     */
    public Kit[] getKits() {
        return kits;
    }

    /**
     * returns true if debug logs are enabled,otherwise false
     *
     * @return {@link #debugLogs}
     */
    public boolean isDebugLogs() {
        return debugLogs;
    }

    /**
     * If true the SDK will capture only on foreground not background
     *
     * @return {@link #foregroundOnly}
     */
    public boolean isForegroundOnly() {
        return foregroundOnly;
    }

    /**
     * if true the sdk will capture data on application creation
     *
     * @return {@link #startImmediately}
     */
    public boolean isStartImmediately() {
        return startImmediately;
    }

    /**
     * Class to help with constructing the {@link SeltetroConfig}
     * @see #build()
     * @see #debugLogs(boolean)
     * @see #foregroundOnly(boolean)
     * @see #kits(Kit...)
     * @see #startImmediately(boolean)
     */
    public static class Builder implements ISeltetroConfigBuilder {
        /**
         * These defaults apply when a setter is not called: start at once, no debug logs, capture
         * in background too, and no kits.
         */
        public boolean startImmediately = true;
        public boolean debugLogs = false;
        public boolean foregroundOnly = false;
        /**
         * The default is an empty array rather than null, so a config built without a kits call
         * has zero kits.
         */
        public Kit[] kits = new Kit[]{};
        /**
         * Set the moment the SDK should start resolving triggers.
         * Defaults true. If initialized false, use startScanning
         *
         * @param value true :start, else false
         * @return {@link Builder}
         */
        @Override
        public Builder startImmediately(boolean value) {
            startImmediately = value;
            return this;
        }

        /**
         * Set this value as true to enable debug logging. Defaults false.
         * @param value true to enable,false otherwise
         * @return {@link Builder}
         */
        @Override
        public Builder debugLogs(boolean value) {
            debugLogs = value;
            return this;
        }

        /**
         * Kept so existing callers still compile. The value is ignored and nothing is stored.
         */
        @Deprecated
        public Builder reportCrashes(boolean value) {
            return this;
        }

        /**
         * Set this value as true to restrict
         * the SDK to capture only when the app is in foreground.Defaults false.
         *
         * @param value true to restrict,false otherwise
         * @return {@link Builder}
         */
        @Override
        public Builder foregroundOnly(boolean value) {
            foregroundOnly = value;
            return this;
        }

        /**
         * Set the kits to enable. Defaults to no kits.
         *
         * @param value a list of enabled kits
         * @return {@link Builder}
         * @see #allKits
         */
        @Override
        public Builder kits(Kit... value) {
            // Called with no arguments this stores an empty array; called with a null array it
            // stores null. It replaces any earlier kits or allKits value.
            this.kits = value;
            return this;
        }

        /**
         * Enable the geofence, beacon and wifi kits
         *
         * @return {@link Builder}
         */
        @Override
        public Builder allKits() {
            // Creates three new kit instances on every call and replaces any earlier kits(...)
            // value.
            this.kits = new Kit[]{new GeofenceKit(), new BeaconKit(), new WifiKit()};
            return this;
        }

        /**
         * Create new configuration
         *
         * @return {@link SeltetroConfig}
         */
        @Override
        public SeltetroConfig build() {
            // The builder's kits array is handed over without a copy, so two configs built from
            // one builder share the same array.
            return new SeltetroConfig(startImmediately, debugLogs, foregroundOnly, kits);
        }
    }
}
