/*
 * Holds one SignalStrength reading together with its network type and capture time, and flattens
 * it into ContentValues, one entry per SaveableField. Standard getters fill the CDMA, EVDO and GSM
 * columns. The LTE columns are filled only when networkType is 13, by trying candidate getter
 * names through reflection in invokeFirstAvailableMethod. The public fields are written by a task
 * on this object's executor, and callers synchronize on lock when submitting that task.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.SignalStrength;

import androidx.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Time;
import java.util.concurrent.ExecutorService;

public class SignalStrengthMeasurementResult implements Saveable {
    /**
     * Guards the isShutdown check and task submission in SignalStrengthMeasurement;
     * toContentValues does not take it.
     */
    public final Object lock = new Object();
    /**
     * Gates the LTE columns; its default of 0 keeps them null until a task sets it.
     */
    public int networkType;
    /**
     * Milliseconds since the epoch, set when the update task runs, and saved as
     * SIGNAL_STRENGTH_TIME.
     */
    public long timestamp;
    public SignalStrength signalStrength;
    /**
     * Reads RaltaTiaNdcSdk.context when each result object is created, not when it is saved.
     */
    public ConnectionInfo connectionInfo = new ConnectionInfo(RaltaTiaNdcSdk.context, PermissionsManager.getInstance(), DeviceApi.getInstance());
    /**
     * Stays null until SignalStrengthMeasurement creates it on the first recording.
     */
    public ExecutorService executor;

    public SignalStrengthMeasurementResult() {
    }

    @Override
    @NonNull
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        SaveableField[] fields = SaveableField.values();

        for (SaveableField item : fields) {
            String key = item.getName();
            // Starting at null means every column is written as null until a reading is stored,
            // and any case that does not assign a value leaves null.
            Object value = null;
            if (this.signalStrength != null) {
                switch (item) {
                    case CDMA_DBM:
                        value = this.signalStrength.getCdmaDbm();
                        break;
                    case CDMA_ECIO:
                        value = this.signalStrength.getCdmaEcio();
                        break;
                    case EVDO_DBM:
                        value = this.signalStrength.getEvdoDbm();
                        break;
                    case EVDO_ECIO:
                        value = this.signalStrength.getEvdoEcio();
                        break;
                    case EVDO_SNR:
                        value = this.signalStrength.getEvdoSnr();
                        break;
                    case GSM_BIT_ERROR_RATE:
                        value = this.signalStrength.getGsmBitErrorRate();
                        break;
                    case GSM_SIGNAL_STRENGTH:
                        value = this.signalStrength.getGsmSignalStrength();
                        break;
                    case LTE_RSRP:
                        // When networkType is 13, the getter names are tried in order: if
                        // getLteRsrp is absent but getHtcLteRsrp exists, the second one's value is
                        // stored. If the type differs or no name resolves, the value stays null.
                        if (networkType == 13) {
                            String[] possibleLteRsrpFunctionNames = new String[]{"getLteRsrp", "getHtcLteRsrp", "getLteRSRP"};
                            value = invokeFirstAvailableMethod(possibleLteRsrpFunctionNames, this.signalStrength, null);
                        }

                        break;
                    case LTE_RSRQ:
                        if (networkType == 13) {
                            String[] possibleLteRsrqFunctionNames = new String[]{"getLteRsrq", "getHtcLteRsrq", "getLteRSRQ"};
                            value = invokeFirstAvailableMethod(possibleLteRsrqFunctionNames, this.signalStrength, null);
                        }

                        break;
                    case LTE_RSSNR:
                        if (networkType == 13) {
                            String[] possibleLteRssnrFunctionNames = new String[]{"getLteRssnr", "getLteSnr", "getLteRSSNR"};
                            value = invokeFirstAvailableMethod(possibleLteRssnrFunctionNames, this.signalStrength, null);
                        }

                        break;
                    case LTE_CQI:
                        if (networkType == 13) {
                            String[] possibleLteCQIFunctionNames = new String[]{"getLteCqi", "getltecqi"};
                            value = invokeFirstAvailableMethod(possibleLteCQIFunctionNames, this.signalStrength, null);
                        }

                        break;
                    case SIGNAL_STRENGTH_STRING:
                        // Stores the reading's full toString dump as text.
                        value = this.signalStrength != null ? this.signalStrength.toString() : "";
                        break;
                    case SIGNAL_STRENGTH_TIME:
                        // Reached only when a reading is stored, so a row without signalStrength
                        // has no time either.
                        value = this.timestamp;
                    default:
                        break;
                }
            }
            // Called for every field, null included, so the full key set is offered each time.
            CommonDbUtils.putValue(contentValues, key, value);
        }

        return contentValues;
    }

    // Returns the result of the first named SignalStrength getter that can be invoked, or null
    public final Integer invokeFirstAvailableMethod(@NonNull String[] methodNames, Object instance, Integer defaultValue) {
        for (String currentName : methodNames) {
            try {
                Method method = Class.forName("android.telephony.SignalStrength").getMethod(currentName);
                Object value = method.invoke(instance);
                // invoke returns an int getter's result boxed, so the cast yields that number
                // directly.
                return (Integer) value;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException | NoClassDefFoundError ignored) {
            }
        }

        // Reached only when every name has failed.
        return null;
    }

    /**
     * Each constant defines one column: name() is the key, type is the declared column class, and
     * version is what getVersionAdded reports. Declaration order is the order in which
     * toContentValues writes the columns.
     */
    public enum SaveableField implements DbField {
        CDMA_DBM(3000000, Integer.class),
        CDMA_ECIO(3000000, Integer.class),
        EVDO_DBM(3000000, Integer.class),
        EVDO_ECIO(3000000, Integer.class),
        EVDO_SNR(3000000, Integer.class),
        GSM_BIT_ERROR_RATE(3000000, Integer.class),
        GSM_SIGNAL_STRENGTH(3000000, Integer.class),
        LTE_RSRP(3000000, Integer.class),
        LTE_RSRQ(3000000, Integer.class),
        LTE_RSSNR(3000000, Integer.class),
        LTE_CQI(3012000, Integer.class),
        SIGNAL_STRENGTH_STRING(3059000, String.class),
        SIGNAL_STRENGTH_TIME(3059000, Time.class);

        public final Class<?> type;
        public final int version;

        SaveableField(int valleLinVersion, Class<?> type) {
            this.type = type;
            this.version = valleLinVersion;
        }

        @Override
        public String getName() {
            return this.name();
        }

        @Override
        public Class<?> getType() {
            return this.type;
        }

        @Override
        public int getVersionAdded() {
            return this.version;
        }
    }
}
