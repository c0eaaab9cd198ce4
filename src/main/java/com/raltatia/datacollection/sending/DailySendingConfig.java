package com.raltatia.datacollection.sending;

import android.content.Context;
import android.content.pm.PackageManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.configurations.Config;

import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class used to orchestrate reference times for scheduling daily sending.
 */

public class DailySendingConfig {
    private static final long ONE_HOUR_IN_MS = 3600000L;
    private static final long ONE_DAY_IN_MS = 86400000L;

    public static long lastSend = 0;
    public static long _firstSendReference = 0;
    /**
     * 46800000 (13 hours) lies outside the generated range, so it marks an offset not yet loaded.
     */
    public static Integer randomOffset = 46800000; // 13hrs offset on load

    /**
     * The offset is read from preferences and generated at most once, then persisted, so sends
     * keep the same time of day across restarts.
     */
    public static int getRandomOffset() {
        if (randomOffset == null || randomOffset == 46800000) {
            randomOffset = PreferenceManager.InstanceHolder.INSTANCE.getPreferences().getInt("pref_random_12_hour_offset", 46800000);
            if (randomOffset == 46800000) {
                // will get offset in 12hrs range.
                randomOffset = new Random().nextInt(86400000) - 43200000;
                PreferenceManager.InstanceHolder.INSTANCE.getPreferences().edit().putInt("pref_random_12_hour_offset", randomOffset).apply();
            }
        }
        return randomOffset;
    }

    /**
     * Method to get delay period between last send and the next alarm to trigger.
     */
    static public long getDelayUntilNextSend(long firstSendReference) {
        // This is the default time zone's offset now, in milliseconds; for example, 3600000 for
        // UTC+1.
        long javaOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        long nextRefTime = getNextDayBoundary(firstSendReference, javaOffset); // java midnight following the reference time.
        long delay = nextRefTime - firstSendReference;
        delay -= ONE_HOUR_IN_MS; // minus one hour

        // add random to midnight a specifically chosen random amount between -12 and +12 hours
        long offset = getRandomOffset();
        delay += offset;

        // These two corrections keep the delay between 0 and one day.
        if (delay < 0) {
            // landing in the past, add another 24 hours.
            delay += ONE_DAY_IN_MS;
        }

        if (delay > ONE_DAY_IN_MS) {
            // fail safe in case trying to set an alarm more than 24 hours in the future.
            delay -= ONE_DAY_IN_MS;
        }
        return delay;
    }

    /**
     * Rounds from up to a whole UTC day, then shifts it back by offset; the result is never before
     * from. Example: from 172000000 with offset 3600000 gives 172800000 - 3600000 = 169200000,
     * which is before from, so the result is 255600000.
     */
    static public long getNextDayBoundary(long from, long offset) {
        double countDays = Math.ceil((double) from / (ONE_DAY_IN_MS));

        long nextRefTime = ((long) countDays) * ONE_DAY_IN_MS;
        nextRefTime -= offset;
        if (nextRefTime < from) {
            // If offset takes us back in time, we go 24 hours later
            nextRefTime += ONE_DAY_IN_MS;
        }
        return nextRefTime;
    }

    /**
     * Synchronized because callers share the static lastSend and reference fields.
     */
    static public synchronized boolean trySend(Config config, SendingDatabase database) {

        if (Utils.isSendingDisabled()) {
            return false;
        }

        // 0 means the value is not loaded yet, so it is read from the database.
        if (DailySendingConfig.lastSend == 0) {
            DailySendingConfig.lastSend = database.getLastSendTime(SendSingleDatabase.SendSchedule.DAILY);
        }
        if (System.currentTimeMillis() < DailySendingConfig.lastSend + ONE_HOUR_IN_MS) {
            // at most one sending attempt per hour
            return false;
        }

        if (_firstSendReference == 0) {
            _firstSendReference = database.getReferenceTime(SendSingleDatabase.SendSchedule.DAILY);
        }
        long storedReference = _firstSendReference;
        // With no stored reference, the reference is set two days before install. If the package
        // lookup fails, it becomes -172800000.
        if (storedReference == 0) {
            long packageFirstInstalled;
            Context context = RaltaTiaNdcSdk.context;
            try {
                String packageToCheck = context.getPackageName();
                packageFirstInstalled = context.getPackageManager().getPackageInfo(packageToCheck, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                packageFirstInstalled = 0;
            }
            // two days before the install time
            _firstSendReference = packageFirstInstalled - ONE_DAY_IN_MS * 2;
        } else if (storedReference > System.currentTimeMillis()) {
            // A value above the current time means a sending has been delayed
            database.resetReferenceTime(SendSingleDatabase.SendSchedule.DAILY);
        }

        boolean sent = false;

        // The random offset applies only when enabled; otherwise the boundary is plain UTC
        // midnight.
        int javaOffset = config.isDailySendingOffsetEnabled() ? getRandomOffset() : 0;
        long firstSendReference = _firstSendReference;
        long interval = getNextDayBoundary(firstSendReference, javaOffset) - firstSendReference; // giving the delay until the day boundary after init time
        if (config.getDailySendingMethod() == 2) {
            SendingConfig sendingConfig = SendingConfig.InstanceHolder.INSTANCE;
            sendingConfig.config = config;
            sent = sendingConfig.isSendDue(firstSendReference, interval, interval);
        } else {
            SendingConfig sendingConfig = SendingConfig.InstanceHolder.INSTANCE;
            sendingConfig.config = config;
            // The upper bound here is interval + 86400000 - 28800000, which is interval plus 16
            // hours.
            sent = sendingConfig.isSendDue(firstSendReference, interval, interval + ONE_DAY_IN_MS - 8 * ONE_HOUR_IN_MS);
        }

        if (sent) {
            // After a send is due, the reference moves to now, so the next interval is measured
            // from this point.
            _firstSendReference = System.currentTimeMillis();

            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   timer.cancel();
                               }
                           },
                    10 * 1000);
        }
        return sent;
    }
}
