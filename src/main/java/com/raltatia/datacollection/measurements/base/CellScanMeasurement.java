/*
 * Takes a one-shot scan of the cells visible to the default TelephonyManager and wraps each
 * CellInfo in a SingleCellScanMeasurementResult tagged with an operator code. It passes the list
 * to every registered listener and, if the instruction asks for it, inserts each row into the
 * cell_scan table. The listeners, the last TelephonyManager and the last result list are static,
 * so they are shared by all instances and each perform replaces the previous results.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.ScanMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.annotations.Expose;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.utils.DirectExecutor;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CellScanMeasurement
        extends AbstractFinishListenable
        implements ScanMeasurement {
    /**
     * Contains all listeners we need to notify when we have results
     * from a scan.
     */
    @NonNull
    public static final Set<OnMeasurementListener> listeners
            = new CopyOnWriteArraySet<>();

    /**
     * Set from the system telephony service on each perform.
     */
    @Nullable
    public static TelephonyManager telephonyManager;
    /**
     * Replaced by a new copy-on-write list on each perform; null before the first run.
     */
    public static List<Saveable> results;

    /**
     * Single worker thread shared by all scans for cell info requests.
     */
    private static final ExecutorService cellInfoExecutor = Executors.newSingleThreadExecutor();

    @Expose
    public static void addListener(OnMeasurementListener onMeasurementListener) {
        // The backing set ignores a listener that is already registered.
        listeners.add(onMeasurementListener);
    }

    @Expose
    public static void removeListener(OnMeasurementListener onMeasurementListener) {
        listeners.remove(onMeasurementListener);
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @NonNull
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CELL_SCAN;
    }

    @Override
    public void perform(@NonNull MeasurementInstruction measurementInstruction) {
        Context context = RaltaTiaNdcSdk.context;

        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String networkType = telephonyManager.getNetworkOperator();
        String simCountryCode = telephonyManager.getSimOperator();

        // A network operator code shorter than four characters is replaced by the SIM's operator
        // code; the chosen value is put into every scan row.
        if (networkType.length() < 4) {
            networkType = simCountryCode;
        }

        results = new CopyOnWriteArrayList<>();

        CellsInfoRepository cellsInfoRepository = new CellsInfoRepository(
                context,
                DeviceApi.getInstance(),
                PermissionsManager.SingletonHolder.INSTANCE,
                cellInfoExecutor,
                new DirectExecutor(),
                ConfigManager.getInstance().config);
        List<CellInfo> cellInfosList = cellsInfoRepository.getCellInfoList(telephonyManager);


        if (!cellInfosList.isEmpty()) {
            for (CellInfo cellInfo : cellInfosList) {
                SingleCellScanMeasurementResult singleCellScanMeasurementResult = new SingleCellScanMeasurementResult(measurementInstruction, cellInfo, networkType);
                results.add(singleCellScanMeasurementResult);
            }
        }

        // Each listener gets the same live list, even when no cells were found.
        for (OnMeasurementListener onFinishListener : listeners) {
            onFinishListener.onResults(results);
        }

        // notifyFinished runs only on this path, inside saveResultToDb.
        if (measurementInstruction.saveToDb) {
            saveResultToDb();
        }
    }

    private void saveResultToDb() {
        // The returned instance is discarded; the inserts below go through the static
        // MeasurementDatabase.database field.
        MeasurementDatabase.getInstance();
        notifyFinished();
        List<Saveable> targetResults = results;

        for (Saveable saveable : targetResults) {
            // Each Saveable fills a fresh ContentValues, giving one insert per scanned cell.
            ContentValues values = saveable.fillValues(new ContentValues());
            MeasurementDatabase.database.insert("cell_scan", null, values);
        }
    }
}
