/*
 * Holds the Android settings as public fields whose initializers are the defaults. Each field is
 * bound to a JSON key by Gson's @SerializedName, so a parsed payload overwrites only the keys it
 * carries. MainConfig nests one instance under its "android" key. The accessors return fields
 * unchanged and nothing here checks ranges or units, so callers see whatever value the JSON holds.
 * Only a few fields have setters; the rest change only through deserialization or a direct write
 * to the public field.
 */
package io.vallelin.common.config;

import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import io.xmode.BcnConfig;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * Gson builds instances through the implicit no-arg constructor, so every initializer below runs
 * first and a key missing from the JSON keeps its default. The four location intervals are stored
 * in milliseconds via TimeUnit: fastestInterval is 5 min = 300,000, fastestIntervalBelowOreo is 7
 * min = 420,000, and interval and intervalBelowOreo are each 10 min = 600,000. A JSON value
 * replaces them as a raw number with no unit conversion.
 */
public class DroidConfig implements Serializable {
    /**
     * Boolean flag for local mode.
     */
    @SerializedName("isLocal")
    public boolean isLocal = true;

    /**
     * The fastest rate in milliseconds at which location updates are handled.
     */
    @SerializedName("fastestInterval")
    public long fastestInterval = TimeUnit.MINUTES.toMillis(5);

    /**
     * Fastest rate at which to receive location updates when below Oreo.
     */
    @SerializedName("fastestIntervalBelowOreo")
    public long fastestIntervalBelowOreo = TimeUnit.MINUTES.toMillis(7);

    /**
     * Interval to receive location updates.
     */
    @SerializedName("interval")
    public long interval = TimeUnit.MINUTES.toMillis(10);

    /**
     * This is the logging level that is set remotely.
     */
    @SerializedName("logLevel")
    public int logLevel = 6;

    /**
     * This configuration parameter sets whether the SDK should initialize on power connection.
     */
    @SerializedName("initializeOnPwrConn")
    public boolean initializeOnPwrConn = false;

    /**
     * Condition that determines whether custom caught exceptions will be sent remotely or logged
     * locally.
     */
    @SerializedName("sendCaughtExceptions")
    public boolean sendCaughtExceptions = false;

    /**
     * Interval to receive location updates when below Oreo.
     */
    @SerializedName("intervalBelowOreo")
    public long intervalBelowOreo = TimeUnit.MINUTES.toMillis(10);

    /**
     * Off unless the JSON turns it on; apart from deserialization, only setRemoteLoggingEnabled
     * changes it.
     */
    @SerializedName("remoteLoggingEnabled")
    public boolean remoteLoggingEnabled = false;

    /**
     * These timeouts default to the bare number 10 with no TimeUnit conversion, unlike the
     * intervals above, so their unit is set by whoever reads getReadTimeout, getConnectTimeout and
     * getWriteTimeout.
     */
    @SerializedName("readTimeout")
    public long readTimeout = 10;
    @SerializedName("connectTimeout")
    public long connectTimeout = 10;
    @SerializedName("writeTimeout")
    public long writeTimeout = 10;

    /**
     * The gdpr timeouts match the plain ones at 10 each but have no setters, so only the JSON or a
     * direct field write changes them.
     */
    @SerializedName("gdprReadTimeout")
    public long gdprReadTimeout = 10;
    @SerializedName("gdprConnectTimeout")
    public long gdprConnectTimeout = 10;
    /**
     * Read through isShouldEnablePowerTrigger; this class does not tie it to initializeOnPwrConn,
     * and each flag is stored and returned on its own.
     */
    @SerializedName("shouldEnablePowerTrigger")
    public boolean shouldEnablePowerTrigger = false;

    @SerializedName("daysRefreshEUCountries")
    public long daysRefreshEUCountries = 7;
    @SerializedName("gdprWriteTimeout")
    public long gdprWriteTimeout = 10;
    /**
     * TimeUnit gives 2 hours as 7,200,000 ms. intValue narrows that to int, which holds it
     * unchanged because the int limit is about 2.1 billion, and the assignment widens it back to
     * long, so the default stays 7,200,000.
     */
    @SerializedName("maxWaitTime")
    public long maxWaitTime = Long.valueOf(TimeUnit.HOURS.toMillis(2)).intValue();
    /**
     * The default 102 is passed on unchanged by getPriority; this class attaches no meaning to the
     * number.
     */
    @SerializedName("priority")
    public int priority = 102;

    /**
     * Defaults to "prod". A JSON null here sets the field to null, because Gson writes nulls into
     * non-primitive fields, so getStage can return null.
     */
    @SerializedName("stage")
    public String stage = "prod";

    /**
     * Defaults to true, unlike most flags here. The accessor has the same name as the field, which
     * Java allows because fields and methods live in separate namespaces.
     */
    @SerializedName("disableNetworkCallsWhileRoaming")
    public boolean disableNetworkCallsWhileRoaming = true;

    /**
     * The int fields such as this one make Gson fail the parse on a fractional JSON value like 1.5
     * rather than round it.
     */
    @SerializedName("techSignalClearIntervalHours")
    public int techSignalClearIntervalHours = 24;

    @SerializedName("maxWrSendTimeSeconds")
    public int maxWrSendTimeSeconds = 20;

    /**
     * The location and tech-signal query limits both default to 100, a tenth of techLoadLimit's
     * 1000.
     */
    @SerializedName("locQueryLimit")
    public int locQueryLimit = 100;

    @SerializedName("techQueryLimit")
    public int techQueryLimit = 100;

    /**
     * This parameter limits the amount of loaded tech signals.
     */
    @SerializedName("techLoadLimit")
    public int techLoadLimit = 1000;

    /**
     * Like shouldAddSupplData and shouldAddScanRecord, this stays off unless the JSON turns it on.
     */
    @SerializedName("shouldAddTechSignals")
    public boolean shouldAddTechSignals = false;

    /**
     * Kept as a long, default 24, while the other hour counts in this class are ints.
     */
    @SerializedName("locationRequestIntervalHours")
    public long locationRequestIntervalHours = 24;

    @SerializedName("shouldAddSupplData")
    public boolean shouldAddSupplData = false;

    /**
     * A float with default 15, so fractional JSON values are kept as given.
     */
    @SerializedName("smallestDisplacement")
    public float smallestDisplacement = 15f;

    @SerializedName("shouldAddScanRecord")
    public boolean shouldAddScanRecord = false;

    @SerializedName("minutesBetweenInit")
    public int minutesBetweenInit = 10;

    /**
     * minutesBetweenInit is an int but this one is a double, so only this field keeps a value such
     * as 90.5; its default of 120 minutes is two hours.
     */
    @SerializedName("minutesBetweenSDKInit")
    public double minutesBetweenSDKInit = 120;

    /**
     * Changeable through setLogcatEnabled as well as the JSON.
     */
    @SerializedName("logcatEnabled")
    public boolean logcatEnabled = false;

    /**
     * One of the few flags that default to true.
     */
    @SerializedName("retryEnabled")
    public boolean retryEnabled = true;

    @SerializedName("initAllSDKsIntervalHours")
    public int initAllSDKsIntervalHours = 6;

    @SerializedName("sendDataIntervalMinutes")
    public long sendDataIntervalMinutes = 60;

    /**
     * The wr timing values default to 90, 75 and 12 as plain numbers with no conversion, and they
     * are returned as stored.
     */
    @SerializedName("wrSendMinutes")
    public long wrSendMinutes = 90;

    @SerializedName("wrScanMinutes")
    public long wrScanMinutes = 75;

    @SerializedName("wrScanDurationSeconds")
    public long wrScanDurationSeconds = 12;

    /**
     * Remotely set configuration param to dictate whether the WR SDK should send signal data
     * over WIFI only.
     */
    @SerializedName("wrOverWifiOnly")
    public boolean wrOverWifiOnly = true;

    /**
     * Default 30 minutes
     */
    @SerializedName("maxIpv4AgeMinutes")
    public int maxIpv4AgeMinutes = 30;

    /**
     * This is the url being used to get the devices public IPv4 address
     */
    @SerializedName("ipv4Url")
    public String ipv4Url = "http://checkip.amazonaws.com";

    /**
     * The ipv4 timeouts default to 30 each, three times the plain and gdpr timeouts, and unlike
     * the gdpr ones each has a setter.
     */
    @SerializedName("ipv4ReadTimeout")
    public long ipv4ReadTimeout = 30;

    @SerializedName("ipv4ConnectTimeout")
    public long ipv4ConnectTimeout = 30;

    @SerializedName("ipv4WriteTimeout")
    public long ipv4WriteTimeout = 30;

    /**
     * The per-hour caps default to 4, 2 and 3. Nothing here rejects zero or negative values from
     * the JSON.
     */
    @SerializedName("bleScanMaxPerHour")
    public int bleScanMaxPerHour = 4;

    @SerializedName("wifiScanMaxPerHour")
    public int wifiScanMaxPerHour = 2;

    @SerializedName("btScanMaxPerHour")
    public int btScanMaxPerHour = 3;

    /**
     * Configuration param used to enable/disable the collection of all signals
     */
    @SerializedName("shouldCollectSignals")
    public boolean shouldCollectSignals = false;

    /**
     * The master enabler for tower collection.
     */
    @SerializedName("shouldCollectTowers")
    public boolean shouldCollectTowers = false;

    /**
     * Comma-separated list of the Android API levels the SDK is enabled for.
     */
    @SerializedName("enabledApiLevels")
    public String enabledApiLevels = "15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33";

    /**
     * Nested settings parsed from the "beacon" object by the same Gson rules. A fresh BcnConfig is
     * the default, but a JSON null makes getBcnConfig return null.
     */
    @SerializedName("beacon")
    public BcnConfig beacon = new BcnConfig();


    public boolean disableNetworkCallsWhileRoaming(){
        return disableNetworkCallsWhileRoaming;
    }

    public BcnConfig getBcnConfig() {
        return beacon;
    }

    public int getBleScanMaxPerHour() {
        return bleScanMaxPerHour;
    }

    public int getBtScanMaxPerHour() {
        return btScanMaxPerHour;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getDaysRefreshEUCountries() {
        return daysRefreshEUCountries;
    }

    public String getEnabledApiLevels() {
        return enabledApiLevels;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public long getFastestIntervalBelowOreo() {
        return fastestIntervalBelowOreo;
    }

    public long getGdprConnectTimeout() {
        return gdprConnectTimeout;
    }

    public long getGdprReadTimeout() {
        return gdprReadTimeout;
    }

    public long getGdprWriteTimeout() {
        return gdprWriteTimeout;
    }

    public int getInitAllSDKsIntervalHours() {
        return initAllSDKsIntervalHours;
    }

    public long getInterval() {
        return interval;
    }

    public long getIntervalBelowOreo() {
        return intervalBelowOreo;
    }

    public long getIpv4ConnectTimeout() {
        return ipv4ConnectTimeout;
    }

    public long getIpv4ReadTimeout() {
        return ipv4ReadTimeout;
    }

    /**
     * Returns the URL string exactly as stored, with no parsing or scheme check.
     */
    public String getIpv4Url() {
        return ipv4Url;
    }

    public long getIpv4WriteTimeout() {
        return ipv4WriteTimeout;
    }

    public int getLocQueryLimit() {
        return locQueryLimit;
    }

    public long getLocationRequestIntervalHours() {
        return locationRequestIntervalHours;
    }

    /**
     * Return the int value, representing the current logging level.
     * @return the logging level.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public int getMaxIpv4AgeMinutes() {
        return maxIpv4AgeMinutes;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public int getMaxWrSendTimeSeconds() {
        return maxWrSendTimeSeconds;
    }

    public int getMinutesBetweenInit() {
        return minutesBetweenInit;
    }

    public double getMinutesBetweenSDKInit() {
        return minutesBetweenSDKInit;
    }

    public int getPriority() {
        return priority;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getSendDataIntervalMinutes(){
        return sendDataIntervalMinutes;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public String getStage() {
        return stage;
    }

    public int getTechLoadLimit() {
        return techLoadLimit;
    }

    public int getTechQueryLimit() {
        return techQueryLimit;
    }

    public int getTechSignalClearIntervalHours() {
        return techSignalClearIntervalHours;
    }

    public int getWifiScanMaxPerHour() {
        return wifiScanMaxPerHour;
    }

    public long getWrScanDurationSeconds() {
        return wrScanDurationSeconds;
    }

    public long getWrScanMinutes() {
        return wrScanMinutes;
    }

    public long getWrSendMinutes(){
        return wrSendMinutes;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isInitializeOnPwrConn() {
        return initializeOnPwrConn;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    /**
     * Plain negation of isLocal, so with the default of true it returns false.
     */
    public boolean isNotLocal() {
        return !isLocal;
    }

    public boolean isRemoteLoggingEnabled() {
        return remoteLoggingEnabled;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isSendCaughtExceptions() {
        return sendCaughtExceptions;
    }

    public boolean isShouldEnablePowerTrigger() {
        return shouldEnablePowerTrigger;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setIpv4ConnectTimeout(long ipv4ConnectTimeout) {
        this.ipv4ConnectTimeout = ipv4ConnectTimeout;
    }

    public void setIpv4ReadTimeout(long ipv4ReadTimeout) {
        this.ipv4ReadTimeout = ipv4ReadTimeout;
    }

    public void setIpv4WriteTimeout(long ipv4WriteTimeout) {
        this.ipv4WriteTimeout = ipv4WriteTimeout;
    }

    @VisibleForTesting
    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Set the int value for the logging level.
     * @param level the logging level.
     */
    public void setLogLevel(int level){
        // Any int is accepted without a range check, and getLogLevel returns it unchanged.
        logLevel = level;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    @VisibleForTesting
    public void setRemoteLoggingEnabled(boolean remoteLoggingEnabled) {
        this.remoteLoggingEnabled = remoteLoggingEnabled;
    }

    public void setSendCaughtExceptions(boolean sendCaughtExceptions) {
        this.sendCaughtExceptions = sendCaughtExceptions;
    }

    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public boolean shouldAddScanRecord() {
        return shouldAddScanRecord;
    }

    public boolean shouldAddSupplData() {
        return shouldAddSupplData;
    }

    public boolean shouldAddTechSignals() {
        return shouldAddTechSignals;
    }

    public boolean shouldCollectSignals() {
        return shouldCollectSignals;
    }

    public boolean shouldCollectTowers() {
        return shouldCollectTowers;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order and wraps only the three String fields in single
        // quotes. String concatenation prints a null beacon as "null" and otherwise uses
        // BcnConfig's own toString.
        return "DroidConfig{" +
                "isLocal=" + isLocal +
                ", fastestInterval=" + fastestInterval +
                ", fastestIntervalBelowOreo=" + fastestIntervalBelowOreo +
                ", interval=" + interval +
                ", logLevel=" + logLevel +
                ", initializeOnPwrConn=" + initializeOnPwrConn +
                ", sendCaughtExceptions=" + sendCaughtExceptions +
                ", intervalBelowOreo=" + intervalBelowOreo +
                ", remoteLoggingEnabled=" + remoteLoggingEnabled +
                ", readTimeout=" + readTimeout +
                ", connectTimeout=" + connectTimeout +
                ", writeTimeout=" + writeTimeout +
                ", gdprReadTimeout=" + gdprReadTimeout +
                ", gdprConnectTimeout=" + gdprConnectTimeout +
                ", shouldEnablePowerTrigger=" + shouldEnablePowerTrigger +
                ", daysRefreshEUCountries=" + daysRefreshEUCountries +
                ", gdprWriteTimeout=" + gdprWriteTimeout +
                ", maxWaitTime=" + maxWaitTime +
                ", priority=" + priority +
                ", stage='" + stage + '\'' +
                ", disableNetworkCallsWhileRoaming=" + disableNetworkCallsWhileRoaming +
                ", techSignalClearIntervalHours=" + techSignalClearIntervalHours +
                ", maxWrSendTimeSeconds=" + maxWrSendTimeSeconds +
                ", locQueryLimit=" + locQueryLimit +
                ", techQueryLimit=" + techQueryLimit +
                ", techLoadLimit=" + techLoadLimit +
                ", shouldAddTechSignals=" + shouldAddTechSignals +
                ", locationRequestIntervalHours=" + locationRequestIntervalHours +
                ", shouldAddSupplData=" + shouldAddSupplData +
                ", smallestDisplacement=" + smallestDisplacement +
                ", shouldAddScanRecord=" + shouldAddScanRecord +
                ", minutesBetweenInit=" + minutesBetweenInit +
                ", minutesBetweenSDKInit=" + minutesBetweenSDKInit +
                ", logcatEnabled=" + logcatEnabled +
                ", retryEnabled=" + retryEnabled +
                ", initAllSDKsIntervalHours=" + initAllSDKsIntervalHours +
                ", sendDataIntervalMinutes=" + sendDataIntervalMinutes +
                ", wrSendMinutes=" + wrSendMinutes +
                ", wrScanMinutes=" + wrScanMinutes +
                ", wrScanDurationSeconds=" + wrScanDurationSeconds +
                ", wrOverWifiOnly=" + wrOverWifiOnly +
                ", maxIpv4AgeMinutes=" + maxIpv4AgeMinutes +
                ", ipv4Url='" + ipv4Url + '\'' +
                ", ipv4ReadTimeout=" + ipv4ReadTimeout +
                ", ipv4ConnectTimeout=" + ipv4ConnectTimeout +
                ", ipv4WriteTimeout=" + ipv4WriteTimeout +
                ", bleScanMaxPerHour=" + bleScanMaxPerHour +
                ", wifiScanMaxPerHour=" + wifiScanMaxPerHour +
                ", btScanMaxPerHour=" + btScanMaxPerHour +
                ", shouldCollectSignals=" + shouldCollectSignals +
                ", shouldCollectTowers=" + shouldCollectTowers +
                ", enabledApiLevels='" + enabledApiLevels + '\'' +
                ", beacon=" + beacon +
                '}';
    }

    /**
     * Same-name accessor pattern as disableNetworkCallsWhileRoaming(); this flag also defaults to
     * true.
     */
    public boolean wrOverWifiOnly(){
        return wrOverWifiOnly;
    }
}
