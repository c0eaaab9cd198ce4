/*
 * Holds beacon-scan settings as whole seconds or minutes and hands them out converted by TimeUnit.
 * The defaults come from the field initializers and remain when parsed JSON leaves a field out.
 * Period getters return milliseconds, the two minute settings return seconds, and the batch size
 * and flags come back unchanged. The class is a plain carrier that is reached through DroidConfig
 * and ConfigFetch.
 */
package io.xmode;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class BcnConfig implements Serializable {

    /**
     * The six scan periods are in seconds and their getters multiply by 1000, so the default
     * backgroundScanPeriod of 10 is returned as 10000 ms.
     */
    protected int backgroundScanPeriod = 10;
    protected int backgroundBetweenScanPeriod = 10;
    protected int detectScanPeriod = 10;
    protected int detectScanBetweenScanPeriod = 50;
    protected int foregroundScanPeriod = 20;
    protected int foregroundBetweenScanPeriod = 5;
    /**
     * minutesSend and minutesScan are stored in minutes but read back as seconds: the default 60
     * becomes 3600 and the default 5 becomes 300.
     */
    protected int minutesSend = 60;
    protected int minutesScan = 5;
    protected int minimumSizeBatchToSend = 20;
    protected boolean shouldLaunchBeaconsSDK = false;
    protected boolean shouldTurnOnBluetooth = true;
    protected String developerAdIds = "";


    private Long getMinutesToMillis(int minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }

    private Long getMinutesToSeconds(int minutes) {
        return TimeUnit.MINUTES.toSeconds(minutes);
    }

    private Long getSecondsToMillis(int seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public Long getBackgroundBetweenScanPeriod() {
        return getSecondsToMillis(backgroundBetweenScanPeriod);
    }

    public Long getBackgroundScanPeriod() {
        return getSecondsToMillis(backgroundScanPeriod);
    }

    public Long getDetectScanBetweenScanPeriod() {
        return getSecondsToMillis(detectScanBetweenScanPeriod);
    }

    public Long getDetectScanPeriod() {
        return getSecondsToMillis(detectScanPeriod);
    }

    public Long getForegroundBetweenScanPeriod() {
        return getSecondsToMillis(foregroundBetweenScanPeriod);
    }

    public Long getForegroundScanPeriod() {
        return getSecondsToMillis(foregroundScanPeriod);
    }

    /**
     * Returned as stored, with no conversion; ConfigFetch passes it on directly.
     */
    public int getMinimumSizeBatchToSend() {
        return minimumSizeBatchToSend;
    }

    public Long getMinutesScanAsSeconds() {
        return getMinutesToSeconds(minutesScan);
    }

    public Long getMinutesSendAsSeconds() {
        return getMinutesToSeconds(minutesSend);
    }

    public boolean isShouldLaunchBeaconsSDK() {
        return shouldLaunchBeaconsSDK;
    }

    public boolean shouldTurnOnBluetooth() {
        return shouldTurnOnBluetooth;
    }

    @Override
    public String toString() {
        return "BcnConfig{" +
                "backgroundScanPeriod=" + backgroundScanPeriod +
                ", backgroundBetweenScanPeriod=" + backgroundBetweenScanPeriod +
                ", detectScanPeriod=" + detectScanPeriod +
                ", detectScanBetweenScanPeriod=" + detectScanBetweenScanPeriod +
                ", foregroundScanPeriod=" + foregroundScanPeriod +
                ", foregroundBetweenScanPeriod=" + foregroundBetweenScanPeriod +
                ", minutesSend=" + minutesSend +
                ", minutesScan=" + minutesScan +
                ", minimumSizeBatchToSend=" + minimumSizeBatchToSend +
                ", shouldLaunchBeaconsSDK=" + shouldLaunchBeaconsSDK +
                ", shouldTurnOnBluetooth=" + shouldTurnOnBluetooth +
                "}";
    }
}
