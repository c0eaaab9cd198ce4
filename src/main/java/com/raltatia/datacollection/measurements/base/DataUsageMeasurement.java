/*
 * Measures network traffic on the Wi-Fi and cellular interfaces by taking two snapshots of the
 * traffic counters, spaced delayMillis apart. perform creates a new result object and reads bytes,
 * dropped packets and packets in both directions through that object's reader. It records the
 * start time, then schedules a one-shot timer task that reads the same counters and the end time.
 * retrieveResult notifies finish listeners and returns the result. The end fields are written only
 * when the timer fires, and getTimeRequired reports that wait plus 100 ms.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as a single measurement of type DATA_USAGE whose result carries both the start and the end
 * counter values.
 */
public class DataUsageMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Gap in milliseconds between the two snapshots. The no-argument constructor leaves it at 0,
     * so the end snapshot is scheduled to run at once on the timer thread. A negative value makes
     * Timer.schedule throw IllegalArgumentException.
     */
    public int delayMillis;
    /**
     * Replaced with a new object on every perform call and null before the first one, so
     * retrieveResult returns whatever the latest run produced.
     */
    public DataUsageMeasurementResult result;

    public DataUsageMeasurement() {
    }

    public DataUsageMeasurement(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public int getTimeRequired() {
        // Adds a fixed 100 ms to the delay, so a delay of 5000 reports 5100 ms.
        return 100 + delayMillis;
    }

    @Override
    @NonNull
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.DATA_USAGE;
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        // A new object per run keeps the end readings of an earlier run from mixing with this
        // run's start readings.
        result = new DataUsageMeasurementResult();
        result.startTxBytesWifi =
                result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                        DataUsageMeasurementResult.DataDirection.TX,
                        DataUsageMeasurementResult.DataUnit.BYTES);

        result.startRxBytesWifi =
                result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                        DataUsageMeasurementResult.DataDirection.RX,
                        DataUsageMeasurementResult.DataUnit.BYTES);

        result.startTxBytesCell =
                result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                        DataUsageMeasurementResult.DataDirection.TX,
                        DataUsageMeasurementResult.DataUnit.BYTES);

        result.startRxBytesCell =
                result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                        DataUsageMeasurementResult.DataDirection.RX,
                        DataUsageMeasurementResult.DataUnit.BYTES);

        // elapsedRealtime is monotonic and keeps counting through deep sleep, so endTime minus
        // startTime stays a true interval. The end time is read at the same point in the sequence,
        // after the byte counters and before the drop and packet counters, so the timestamps line
        // up with the byte readings.
        result.startTime = SystemClock.elapsedRealtime();

        // The drop and packet counters are read after the timestamp, so their snapshot lags the
        // byte snapshot slightly, both here and in the end readings.
        result.startTxDropsWifi =
                result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                        DataUsageMeasurementResult.DataDirection.TX,
                        DataUsageMeasurementResult.DataUnit.DROPPED);
        result.startTxPacketsWifi =
                result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                        DataUsageMeasurementResult.DataDirection.TX,
                        DataUsageMeasurementResult.DataUnit.PACKETS);
        result.startTxDropsCell =
                result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                        DataUsageMeasurementResult.DataDirection.TX,
                        DataUsageMeasurementResult.DataUnit.DROPPED);
        result.startTxPacketsCell =
                result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                        DataUsageMeasurementResult.DataDirection.TX,
                        DataUsageMeasurementResult.DataUnit.PACKETS);

        result.startRxDropsWifi =
                result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                        DataUsageMeasurementResult.DataDirection.RX,
                        DataUsageMeasurementResult.DataUnit.DROPPED);
        result.startRxPacketsWifi =
                result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                        DataUsageMeasurementResult.DataDirection.RX,
                        DataUsageMeasurementResult.DataUnit.PACKETS);
        result.startRxDropsCell =
                result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                        DataUsageMeasurementResult.DataDirection.RX,
                        DataUsageMeasurementResult.DataUnit.DROPPED);
        result.startRxPacketsCell =
                result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                        DataUsageMeasurementResult.DataDirection.RX,
                        DataUsageMeasurementResult.DataUnit.PACKETS);

        // Each run gets its own Timer, and therefore its own background thread, which the task
        // cancels once it has finished.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // Captures the result object that exists at scheduling time. If perform runs again
            // before this task fires, the task still fills the run it belongs to instead of the
            // newer object in the field.
            private final DataUsageMeasurementResult result = DataUsageMeasurement.this.result;

            @Override
            public void run() {
                result.endTxBytesWifi =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                                DataUsageMeasurementResult.DataDirection.TX,
                                DataUsageMeasurementResult.DataUnit.BYTES);

                result.endRxBytesWifi =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                                DataUsageMeasurementResult.DataDirection.RX,
                                DataUsageMeasurementResult.DataUnit.BYTES);

                result.endTxBytesCell =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                                DataUsageMeasurementResult.DataDirection.TX,
                                DataUsageMeasurementResult.DataUnit.BYTES);

                result.endRxBytesCell =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                                DataUsageMeasurementResult.DataDirection.RX,
                                DataUsageMeasurementResult.DataUnit.BYTES);

                // Taken at the same position as startTime so the elapsed time matches the span
                // between the two byte readings.
                result.endTime = SystemClock.elapsedRealtime();

                result.endTxDropsWifi =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                                DataUsageMeasurementResult.DataDirection.TX,
                                DataUsageMeasurementResult.DataUnit.DROPPED);
                result.endTxPacketsWifi =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                                DataUsageMeasurementResult.DataDirection.TX,
                                DataUsageMeasurementResult.DataUnit.PACKETS);
                result.endTxDropsCell =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                                DataUsageMeasurementResult.DataDirection.TX,
                                DataUsageMeasurementResult.DataUnit.DROPPED);
                result.endTxPacketsCell =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                                DataUsageMeasurementResult.DataDirection.TX,
                                DataUsageMeasurementResult.DataUnit.PACKETS);

                result.endRxDropsWifi =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                                DataUsageMeasurementResult.DataDirection.RX,
                                DataUsageMeasurementResult.DataUnit.DROPPED);
                result.endRxPacketsWifi =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.WIFI,
                                DataUsageMeasurementResult.DataDirection.RX,
                                DataUsageMeasurementResult.DataUnit.PACKETS);
                result.endRxDropsCell =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                                DataUsageMeasurementResult.DataDirection.RX,
                                DataUsageMeasurementResult.DataUnit.DROPPED);
                result.endRxPacketsCell =
                        result.reader.read(DataUsageMeasurementResult.DataInterface.CELL,
                                DataUsageMeasurementResult.DataDirection.RX,
                                DataUsageMeasurementResult.DataUnit.PACKETS);
                // Cancelling the timer from inside its only task lets its thread end after this
                // single run instead of lingering.
                timer.cancel();
            }
        }, delayMillis);
    }


    /**
     * Does not wait for the timer task. If called before delayMillis has passed, the end fields
     * have not been written yet, and because the task writes into the same object that is
     * returned, they may change after this call returns.
     */
    @Override
    public Saveable retrieveResult() {
        // Finish listeners are notified before the result is handed back.
        notifyFinished();
        return result;
    }
}
