/*
 * Flattens one captured ServiceState and its update time into ContentValues, one entry per
 * SaveableField constant, and builds the matching schema and column-name lists from the same enum.
 * toContentValues walks the enum in declaration order, derives each value from serviceState, and
 * passes it to CommonDbUtils.putValue. When serviceState is null, every field is given null. The
 * public serviceState and updateTime fields must be set by the caller before saving, because
 * nothing in this class assigns them.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.schedules.ScheduleManagerEvents;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.sql.Time;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStateMeasurementResult implements Saveable {
    // Matches the carrier aggregation flag in the ServiceState string
    public static final Pattern CARRIER_AGGREGATION_PATTERN = Pattern.compile("(mIs|is|Is)UsingCarrierAggregation\\s*=\\s*(true|false)");

    /**
     * Stored under SS_UPDATE_TIME only while serviceState is non-null, and stays 0 until a caller
     * assigns it.
     */
    public long updateTime = 0;
    /**
     * Nothing is read from this until toContentValues runs, so every column reflects the object
     * held at save time.
     */
    public ServiceState serviceState;

    public ServiceStateMeasurementResult() {
    }

    @Override
    @NonNull
    public ScheduleManagerEvents getScheduleManagerEvent() {
        return ScheduleManagerEvents.EMPTY;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Iterating values() keeps the key order equal to the enum declaration order, which is the
        // same order getSchema and getFieldNames use.
        SaveableField[] fields = ServiceStateMeasurementResult.SaveableField.values();
        for (SaveableField entry : fields) {
            String key = entry.getName();

            Object value;
            // Primitive results from the ServiceState getters are boxed here, matching the Boolean
            // and Integer types declared in SaveableField.
            switch (entry) {
                case SS_OPERATOR_ALPHA:
                    value = serviceState != null ? serviceState.getOperatorAlphaShort() : null;
                    break;
                case SS_OPERATOR_ALPHA_LNG:
                    value = serviceState != null ? serviceState.getOperatorAlphaLong() : null;
                    break;
                case SS_OPERATOR_NUM:
                    value = serviceState != null ? serviceState.getOperatorNumeric() : null;
                    break;
                case SS_IS_MANUAL:
                    value = serviceState != null ? serviceState.getIsManualSelection() : null;
                    break;
                case SS_ROAMING:
                    value = serviceState != null ? serviceState.getRoaming() : null;
                    break;
                case SS_STRING_VALUE:
                    // The full text dump is stored as is, and the same text is scanned again below
                    // for the carrier aggregation flag.
                    value = serviceState != null ? serviceState.toString() : null;
                    break;
                case SS_STATE:
                    value = serviceState != null ? serviceState.getState() : null;
                    break;
                case SS_CELL_BANDWIDTHS:
                    // getCellBandwidths exists only from API level 28, so on older levels this
                    // column is null; Arrays.toString renders an array {20000, 10000} as "[20000,
                    // 10000]" and an empty one as "[]".
                    if (serviceState != null && DeviceApi.getInstance().isAndroidAPIVersionOrAbove(28)) {
                        value = Arrays.toString(serviceState.getCellBandwidths());
                    } else {
                        value = null;
                    }
                    break;
                case SS_IS_USING_CARRIER_AGGREGATION:
                    // Starting from an empty string lets the matcher run even without a
                    // ServiceState; it then finds nothing, so the value is null.
                    String string = "";
                    if (serviceState != null) {
                        string = serviceState.toString();
                    }
                    Matcher matcher = CARRIER_AGGREGATION_PATTERN.matcher(string);
                    // find() takes the first occurrence anywhere in the dump:
                    // "mIsUsingCarrierAggregation = true" contains "true", giving Boolean true;
                    // "isUsingCarrierAggregation=false" gives false; no match at all gives null
                    // rather than false.
                    if (matcher.find()) {
                        String match = matcher.group();
                        value = match.contains("true");
                    } else {
                        value = null;
                    }
                    break;
                case NETWORK_REGISTRATION_INFO:
                    // getNetworkRegistrationInfoList needs API level 30; each entry becomes one
                    // JSON object, and the whole array is stored as a single JSON string column.
                    if (serviceState != null && DeviceApi.getInstance().isAndroidAPIVersionOrAbove(30)) {
                        List<NetworkRegistrationInfo> regInfos = serviceState.getNetworkRegistrationInfoList();
                        JSONArray networkRegistrationInfos = new JSONArray();
                        for (NetworkRegistrationInfo it : regInfos) {
                            // A JSONException from any put drops only that entry, and the
                            // remaining entries are still added.
                            try {
                                JSONObject curJSON = new JSONObject();
                                curJSON.put("domain", it.getDomain());
                                curJSON.put("transport_type", it.getTransportType());
                                // registration_state and roaming_type hold the booleans from
                                // isRegistered and isRoaming, not integer state or type codes.
                                curJSON.put("registration_state", it.isRegistered());
                                curJSON.put("roaming_type", it.isRoaming());
                                curJSON.put("access_network_technology", it.getAccessNetworkTechnology());
                                curJSON.put("available_services", it.getAvailableServices());
                                curJSON.put("cell_identity", it.getCellIdentity());
                                networkRegistrationInfos.put(curJSON);
                            } catch (JSONException ignored) {
                            }
                        }
                        // An empty registration list is stored as "[]" rather than null.
                        value = networkRegistrationInfos.toString();
                    } else {
                        value = null;
                    }
                    break;
                case SS_UPDATE_TIME:
                    // The value is guarded like the other fields, so a row with no ServiceState
                    // also has no update time, even if updateTime was set.
                    value = serviceState != null ? updateTime : null;
                    break;
                // Every current constant has its own case, so only a constant added later without
                // a case would land here and be stored as null.
                default:
                    value = null;
                    break;
            }

            // Called for every field, null values included, so each call offers the complete key
            // set.
            CommonDbUtils.putValue(contentValues, key, value);
        }
        return contentValues;
    }

    public static String getSchema() {
        // The schema comes from the same enum, so column definitions and the keys written by
        // toContentValues stay in step.
        return CommonDbUtils.getSchema(SaveableField.values());
    }

    @NonNull
    public static List<String> getFieldNames(int startIndex, int endIndex, String prefix) {
        // Index bounds and prefix handling are those of CommonDbUtils.getFieldNames, applied to
        // the enum's declaration order.
        return CommonDbUtils.getFieldNames(startIndex, endIndex, prefix, ServiceStateMeasurementResult.SaveableField.values());
    }

    /**
     * Each constant defines one column: name() is the key, type is the declared column class, and
     * version is what getVersionAdded reports. Reordering the constants changes the order used by
     * toContentValues, getSchema and getFieldNames.
     */
    public enum SaveableField implements DbField {
        SS_OPERATOR_ALPHA(3000000, String.class),
        SS_OPERATOR_ALPHA_LNG(3000000, String.class),
        SS_IS_MANUAL(3000000, Boolean.class),
        SS_OPERATOR_NUM(3000000, String.class),
        SS_ROAMING(3000000, Integer.class),
        SS_STATE(3000000, Integer.class),
        SS_CELL_BANDWIDTHS(3047000, String.class),
        SS_STRING_VALUE(3048000, String.class),
        SS_IS_USING_CARRIER_AGGREGATION(3048000, Boolean.class),
        SS_UPDATE_TIME(3059000, Time.class),
        NETWORK_REGISTRATION_INFO(3061000, String.class);

        public final Class<?> type;
        public final int version;

        /**
         * valleLinVersion is kept as the version reported by getVersionAdded. For example,
         * SS_UPDATE_TIME reports 3059000.
         */
        SaveableField(int valleLinVersion, Class<?> type) {
            this.type = type;
            this.version = valleLinVersion;
        }

        @Override
        @NonNull
        public String getName() {
            return this.name();
        }

        @Override
        @NonNull
        public Class<?> getType() {
            return this.type;
        }

        @Override
        public int getVersionAdded() {
            return this.version;
        }
    }
}
