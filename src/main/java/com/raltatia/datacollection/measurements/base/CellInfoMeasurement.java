/*
 * Reads the device's current cell information and fills a CellInfoMeasurementResult with details
 * of the registered LTE, CDMA, GSM and WCDMA cells. perform first builds a result for the default
 * TelephonyManager, then a separate result for each TelephonyManager that TelephonyUtils returns,
 * keeping those in a static map shared by all instances. Cell lists come from CellsInfoRepository,
 * which delivers refresh callbacks on one static worker thread. retrieveResult and getResults hand
 * back the stored results and call notifyFinished, so perform must run before either of them.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.CellInfoAdapter;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.DirectExecutor;
import com.raltatia.sdk.current.common.utils.SdkSubscriptionInfo;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CellInfoMeasurement
        extends AbstractFinishListenable
        implements SingleMeasurement, MultiSimMeasurement {

    /**
     * Default TelephonyManager set by perform; retrieveResult uses it as the key into the
     * per-subscription map.
     */
    public transient TelephonyManager telephonyManager;
    /**
     * Result for the default TelephonyManager; null until perform runs.
     */
    @Nullable
    public transient CellInfoMeasurementResult result;

    /**
     * Single worker thread shared by all measurements for cell info requests.
     */
    private static final ExecutorService cellInfoExecutor = Executors.newSingleThreadExecutor();

    /**
     * Map from {@link TelephonyManager} to {@link Saveable} objects produced for
     * each subscription in a multi-SIM setup.
     */
    @NonNull
    public static final Map<TelephonyManager, Saveable> resultsByTelephonyManager = new HashMap<>();

    @NonNull
    @Override
    public Map<TelephonyManager, Saveable> getResults() {
        // Signals finish before returning; the caller gets the live static map, which the next
        // perform clears.
        notifyFinished();
        return resultsByTelephonyManager;
    }

    @Override
    public int getTimeRequired() {
        // No extra wait is reported because perform blocks on its own, up to two seconds per cell
        // info refresh inside CellsInfoRepository.
        return 0;
    }

    @NonNull
    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CURRENT_CELL_LOC;
    }

    @SuppressLint("NewApi")
    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        // Drops entries from any earlier run so the map holds only this run's subscriptions.
        resultsByTelephonyManager.clear();
        Context context = RaltaTiaNdcSdk.context;
        PermissionsManager permissionsManager = PermissionsManager.SingletonHolder.INSTANCE;
        // A new repository is built on each run; refresh callbacks go to the shared single thread,
        // or to the DirectExecutor when the config's thread access type is 2.
        CellsInfoRepository cellsInfoRepository = new CellsInfoRepository(
                context,
                DeviceApi.getInstance(),
                permissionsManager,
                cellInfoExecutor,
                new DirectExecutor(),
                ConfigManager.getInstance().config);

        TelephonyUtils telephonyUtils = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE;
        this.telephonyManager = telephonyUtils
                .getTelephonyManager(context);

        ConnectionInfo connectionInfo = new ConnectionInfo(context,
                permissionsManager,
                DeviceApi.getInstance());
        // The same ConnectionInfo is shared by the default result and by every per-subscription
        // result.
        this.result = new CellInfoMeasurementResult(this.telephonyManager, connectionInfo);

        List<CellInfo> cellInfosList = cellsInfoRepository.getCellInfoList(this.telephonyManager);
        populateResult(cellInfosList, this.result);

        // The list is iterated while holding its own lock; each TelephonyManager gets a fresh
        // result, its own cell list and its own map entry.
        List<TelephonyManager> telephonyManagers = Collections.synchronizedList(telephonyUtils.getTelephonyManagers(context));
        synchronized (telephonyManagers) {
            for (TelephonyManager telephonyManager : telephonyManagers) {
                CellInfoMeasurementResult otherSubResult = new CellInfoMeasurementResult(telephonyManager, connectionInfo);
                cellInfosList = cellsInfoRepository.getCellInfoList(telephonyManager);
                populateResult(cellInfosList, otherSubResult);
                resultsByTelephonyManager.put(telephonyManager, otherSubResult);
            }
        }
    }

    /**
     * Fills result from the given list; an empty list leaves it untouched, including hasCellInfo.
     * Only registered cells are used, tested in the order LTE, CDMA, GSM, WCDMA. For every type
     * except CDMA, a cell is dropped when isDifferentOperator reports that its MCC/MNC differ from
     * those of the active subscription. Below Android N the first accepted cell of each type wins;
     * from N on each later accepted cell overwrites the fields, so the last one wins.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void populateResult(List<CellInfo> cellInfosList, @NonNull CellInfoMeasurementResult result) {
        int intVersion = Build.VERSION.SDK_INT;
        if (!cellInfosList.isEmpty()) {
            // The whole list, including unregistered cells, is turned into text by CellInfoAdapter
            // before any filtering.
            result.cellInfoDescription = new CellInfoAdapter(cellInfosList, DeviceApi.getInstance()).cellInfoData.toString();

            // -1 marks the subscription's operator as unknown; it stays -1 below Android N, or
            // when no subscription info is found for result.subscription, and is passed that way
            // to isDifferentOperator.
            int mcc = -1;
            int mnc = -1;
            if (intVersion >= Build.VERSION_CODES.N) {
                SdkSubscriptionInfo activeSubscription = TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE
                        .getSubscriptionInfo(RaltaTiaNdcSdk.context, result.subscription);
                if (activeSubscription != null) {
                    mcc = activeSubscription.mcc;
                    mnc = activeSubscription.mnc;
                }
            }

            for (CellInfo cellInfo : cellInfosList) {
                // Set as soon as the list has any cell, registered or not.
                result.hasCellInfo = true;
                // The negated checks route each cell: a registered LTE cell falls to the final
                // else, a registered CDMA cell to the CDMA else-if, and any other cell goes on to
                // the GSM and WCDMA tests.
                if (!(cellInfo instanceof CellInfoLte) || !cellInfo.isRegistered()) {
                    if (!(cellInfo instanceof CellInfoCdma) || !cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                            CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                            // Example below N: with two registered GSM cells of the same operator,
                            // the first sets gsmCellFound and the second is skipped. On N and
                            // later, both pass and the second overwrites the first.
                            if (!result.isDifferentOperator(mcc, mnc, cellIdentityGsm.getMcc(), cellIdentityGsm.getMnc()) && (!result.gsmCellFound || intVersion >= Build.VERSION_CODES.N)) {
                                result.gsmCellFound = true;
                                result.gsmCid = cellIdentityGsm.getCid();
                                result.gsmLac = cellIdentityGsm.getLac();
                                result.gsmMcc = cellIdentityGsm.getMcc();
                                result.gsmMnc = cellIdentityGsm.getMnc();
                                // The ARFCN and BSIC getters exist only from API 24 (N).
                                if (intVersion >= Build.VERSION_CODES.N) {
                                    result.gsmArfcn = cellIdentityGsm.getArfcn();
                                    result.gsmBsic = cellIdentityGsm.getBsic();
                                }
                                CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                                result.gsmAsu = cellSignalStrengthGsm.getAsuLevel();
                                result.gsmDbm = cellSignalStrengthGsm.getDbm();
                                result.gsmLevel = cellSignalStrengthGsm.getLevel();
                            }
                        } else if (intVersion > Build.VERSION_CODES.JELLY_BEAN_MR1
                                && cellInfo instanceof CellInfoWcdma
                                && cellInfo.isRegistered()) {
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                            CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                            if (!result.isDifferentOperator(mcc, mnc, cellIdentityWcdma.getMcc(), cellIdentityWcdma.getMnc()) && (!result.wcdmaCellFound || intVersion >= Build.VERSION_CODES.N)) {
                                result.wcdmaCellFound = true;
                                result.wcdmaCid = cellIdentityWcdma.getCid();
                                result.wcdmaLac = cellIdentityWcdma.getLac();
                                result.wcdmaMcc = cellIdentityWcdma.getMcc();
                                result.wcdmaMnc = cellIdentityWcdma.getMnc();
                                result.wcdmaPsc = cellIdentityWcdma.getPsc();
                                if (intVersion >= Build.VERSION_CODES.N) {
                                    // The UARFCN getter exists only from API 24 (N).
                                    result.wcdmaUarfcn = cellIdentityWcdma.getUarfcn();
                                }
                                CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                                result.wcdmaAsu = cellSignalStrengthWcdma.getAsuLevel();
                                result.wcdmaDbm = cellSignalStrengthWcdma.getDbm();
                                result.wcdmaLevel = cellSignalStrengthWcdma.getLevel();
                            }
                        }
                    } else if (!result.cdmaCellFound || intVersion >= Build.VERSION_CODES.N) {
                        result.cdmaCellFound = true;
                        CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                        CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                        result.cdmaBaseStationId = cellIdentityCdma.getBasestationId();
                        result.cdmaSystemId = cellIdentityCdma.getSystemId();
                        result.cdmaNetworkId = cellIdentityCdma.getNetworkId();
                        result.cdmaLatitude = cellIdentityCdma.getLatitude();
                        result.cdmaLongitude = cellIdentityCdma.getLongitude();
                        CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                        result.cdmaAsu = cellSignalStrengthCdma.getAsuLevel();
                        result.cdmaDbm = cellSignalStrengthCdma.getCdmaDbm();
                        result.cdmaEcio = cellSignalStrengthCdma.getCdmaEcio();
                        result.cdmaLevel = cellSignalStrengthCdma.getCdmaLevel();
                        result.evdoDbm = cellSignalStrengthCdma.getEvdoDbm();
                        result.evdoEcio = cellSignalStrengthCdma.getEvdoEcio();
                        result.evdoLevel = cellSignalStrengthCdma.getEvdoLevel();
                        result.evdoSnr = cellSignalStrengthCdma.getEvdoSnr();
                    }
                } else {
                    CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                    CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                    if (!result.isDifferentOperator(mcc, mnc, cellIdentityLte.getMcc(), cellIdentityLte.getMnc()) && (!result.lteCellFound || intVersion >= Build.VERSION_CODES.N)) {
                        result.lteCellFound = true;
                        result.lteCi = cellIdentityLte.getCi();
                        result.ltePci = cellIdentityLte.getPci();
                        result.lteTac = cellIdentityLte.getTac();
                        result.lteMnc = cellIdentityLte.getMnc();
                        result.lteMcc = cellIdentityLte.getMcc();
                        if (intVersion >= Build.VERSION_CODES.N) {
                            // The EARFCN getter exists only from API 24 (N).
                            result.lteEarfcn = cellIdentityLte.getEarfcn();
                        }
                        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                        result.lteAsu = cellSignalStrengthLte.getAsuLevel();
                        result.lteDbm = cellSignalStrengthLte.getDbm();
                        result.lteLevel = cellSignalStrengthLte.getLevel();
                        result.lteTimingAdvance = cellSignalStrengthLte.getTimingAdvance();
                        // The RSRQ and RSSNR getters were added in API 26 (O).
                        if (intVersion >= Build.VERSION_CODES.O) {
                            result.lteRsrq = cellSignalStrengthLte.getRsrq();
                            result.lteRssnr = cellSignalStrengthLte.getRssnr();
                        }
                        // getCellConnectionStatus was added in API 28 (P).
                        if (intVersion >= Build.VERSION_CODES.P) {
                            result.lteCellConnectionStatus = cellInfo.getCellConnectionStatus();
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public Saveable retrieveResult() {
        // Falls back to the map entry keyed by the default TelephonyManager when no default result
        // exists; that lookup gives null if the manager is not a key. notifyFinished runs on every
        // call.
        if (this.result == null && !resultsByTelephonyManager.isEmpty()) {
            this.result = (CellInfoMeasurementResult) resultsByTelephonyManager.get(telephonyManager);
        }
        notifyFinished();
        return this.result;
    }
}
