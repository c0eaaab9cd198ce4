/*
 * Turns stored measurement rows into a gzip-compressed JSON document of the form {"installation":
 * {...}, "reports": [row, row, ...]}. compressCursorToJson drives the streamed path:
 * writeInstallationHeader opens the outer object and the reports array, writeCursorRows emits one
 * JSON object per cursor row with commas between them, and the closing bracket and brace are
 * written last. Every fragment goes through writeString as raw bytes, so valid JSON depends on the
 * calls happening in exactly that order. buildReportJson builds a separate in-memory object
 * instead, holding the installation values with accounting fields and a single object of semi and
 * generic variables under "reports". Column typing relies on matchesColumnName, which strips
 * "_a"/"_b" suffixes so suffixed copies of a column are typed like the base column.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.AccountingFields;
import com.raltatia.datacollection.measurements.invariable.GenericVariable;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseJsonUtils {
    /**
     * Writes "{", the "installation" key with an object mapping each Installation.Invariant name
     * to its value, then opens the "reports" array. The outer object and the array are both left
     * open, so the caller must write the rows, then "]" and "}". Unlike getInstallationJson, it
     * adds no accounting fields, and any JSONException from put propagates to the caller instead
     * of being skipped.
     */
    public final void writeInstallationHeader(@NonNull final GZIPOutputStream gzipOutputStream)
            throws IOException, JSONException {
        writeString(gzipOutputStream, "{");
        writeString(gzipOutputStream, "\"installation\": ");

        final Installation.Invariant[] installationInvariants = Installation.Invariant.values();
        final JSONObject installationInvariantsJson = new JSONObject();
        for (int i = 0; i < installationInvariants.length; i++) {
            final Installation.Invariant installationInvariant = installationInvariants[i];
            // With org.json, putting a null value removes the key, so an invariant whose value is
            // null is left out of the header rather than written as null.
            installationInvariantsJson.put(
                    installationInvariant.name(),
                    Installation.getInstance().getValue(installationInvariant)
            );
        }
        writeString(gzipOutputStream, installationInvariantsJson.toString());
        writeString(gzipOutputStream, ", ");
        writeString(gzipOutputStream, "\"reports\": ");
        writeString(gzipOutputStream, "[");
    }

    /**
     * Encodes with StringUtils.DEFAULT_CHARSET and writes the bytes with no escaping or
     * validation, so each caller must pass a well-formed JSON fragment.
     */
    public final void writeString(final GZIPOutputStream gzipOutputStream, final String jsonStr)
            throws IOException {
        gzipOutputStream.write(jsonStr.getBytes(StringUtils.DEFAULT_CHARSET));
    }

    /**
     * Merges every SemiVariable field and then every GenericVariable field into one object, keyed
     * by enum name. Because put replaces existing keys, a generic field with the same name as a
     * semi field wins. The result is always an array holding exactly one object.
     */
    @NonNull
    @VisibleForTesting
    public JSONArray buildVariablesArray() {
        final JSONObject variablesObj = new JSONObject();
        SemiVariable.SaveableField[] semiVars = SemiVariable.SaveableField.values();
        for (int i = 0; i < semiVars.length; i++) {
            SemiVariable.SaveableField field = semiVars[i];
            try {
                // A JSONException or a NullPointerException from the getter only drops this field,
                // so one unreadable variable cannot abort the whole array.
                variablesObj.put(field.name(), SemiVariable.getValue(field));
            } catch (JSONException | NullPointerException ignored) {
            }
        }

        GenericVariable.SaveableField[] genericFields = GenericVariable.SaveableField.values();
        for (int j = 0; j < genericFields.length; j++) {
            GenericVariable.SaveableField field = genericFields[j];
            try {
                variablesObj.put(field.name(), GenericVariable.getValue(field));
            } catch (JSONException | NullPointerException ignored) {
            }
        }

        final JSONArray variablesArr = new JSONArray();
        variablesArr.put(variablesObj);
        return variablesArr;
    }

    /**
     * Mirrors the shape of the streamed document, but "reports" holds the variables array, not
     * cursor rows. If either put throws, the object is returned with only the keys added before
     * the failure.
     */
    @NonNull
    public JSONObject buildReportJson() {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("installation", getInstallationJson());
            obj.put("reports", buildVariablesArray());
        } catch (JSONException ignored) {
        }
        return obj;
    }

    /**
     * Collects each installation invariant and then each accounting field into one flat object. A
     * failing put skips only that entry. An accounting field with the same name as an invariant
     * overwrites it.
     */
    @NonNull
    public JSONObject getInstallationJson() {
        final Installation.Invariant[] installationInvariants = Installation.Invariant.values();
        final JSONObject installationInvariantsJson = new JSONObject();
        for (int i = 0; i < installationInvariants.length; i++) {
            final Installation.Invariant installationInvariant = installationInvariants[i];
            try {
                installationInvariantsJson.put(
                        installationInvariant.name(),
                        Installation.getInstance().getValue(installationInvariant)
                );
            } catch (JSONException ignored) {
            }
        }

        // A fresh AccountingFields instance is created on each call, so values are read at call
        // time rather than cached here.
        final AccountingFields accountingFields = new AccountingFields();
        final AccountingFields.AccountingField[] accountingFieldsArray = AccountingFields.AccountingField.values();
        for (int j = 0; j < accountingFieldsArray.length; j++) {
            final AccountingFields.AccountingField f = accountingFieldsArray[j];
            try {
                installationInvariantsJson.put(f.name(), accountingFields.getValue(f));
            } catch (JSONException ignored) {
            }
        }

        return installationInvariantsJson;
    }

    /**
     * Reads the column from the first and last rows and returns them as {last, first}. These are
     * the maximum and minimum only when the cursor is sorted ascending by that column. For
     * example, values 10, 30, 50 give {50, 10}. The cursor needs at least one row and must contain
     * the column, because neither moveToFirst's result nor getColumnIndex's -1 is checked. The
     * cursor is left on its last row.
     */
    @VisibleForTesting
    public long[] getColumnMinMax(
            @NonNull final Cursor dataCursor,
            final String columnName
    ) {
        dataCursor.moveToFirst();
        final long lowerBound = dataCursor.getLong(dataCursor.getColumnIndex(columnName));
        dataCursor.moveToLast();
        final long lastFieldForLimit = dataCursor.getLong(dataCursor.getColumnIndex(columnName));
        return new long[]{lastFieldForLimit, lowerBound};
    }

    /**
     * Streams each row as a JSON object keyed by column name, with a comma only between rows. An
     * empty cursor writes nothing, which leaves "reports": [] once the caller closes the array.
     * The cursor ends past its last row.
     */
    public final void writeCursorRows(@NonNull final Cursor dataCursor, final GZIPOutputStream gzipOutputStream)
            throws JSONException, IOException {
        dataCursor.moveToFirst();
        while (!dataCursor.isAfterLast()) {
            final JSONObject measurementJson = new JSONObject();
            final int cursorColumnCount = dataCursor.getColumnCount();
            for (int i = 0; i < cursorColumnCount; i++) {
                // A column with a null name is skipped entirely, so its key does not appear in the
                // row object.
                if (dataCursor.getColumnName(i) != null) {
                    final String columnName = dataCursor.getColumnName(i);
                    // A SQL NULL, or a null string, takes the else branch and is written as an
                    // explicit JSON null, so the key is kept rather than dropped.
                    if (!dataCursor.isNull(i) && dataCursor.getString(i) != null) {
                        // Only the exact names LATITUDE and LONGITUDE are read as doubles. Unlike
                        // the long-typed list below, no "_a"/"_b" suffix stripping applies here.
                        boolean latitudeOrLongitude = dataCursor.getColumnName(i).equals("LATITUDE")
                                || dataCursor.getColumnName(i).equals("LONGITUDE");
                        if (latitudeOrLongitude) {
                            measurementJson.put(columnName, dataCursor.getDouble(i));
                        } else {

                            // Columns that are always written as long values
                            final boolean integerDataType = matchesColumnName(dataCursor.getColumnName(i), LocationMeasurementResult.SaveableField.LOC_AGE.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), TimeMeasurementResult.SaveableField.TIME.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_LAT.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_LNG.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.CDMA_ECIO.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.CDMA_DBM.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), ServiceStateMeasurementResult.SaveableField.SS_STATE.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_SYS_ID.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_NET_ID.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_BSID.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CS_CDMA_ASU.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CS_CDMA_DBM.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CS_CDMA_ECIO.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.EVDO_DBM.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.EVDO_ECIO.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.EVDO_SNR.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.GSM_BIT_ERROR_RATE.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), PressureMeasurementResult.PressureDbField.PRESSURE_ACC.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), LightMeasurementResult.LightSaveableField.LIGHT_ACC.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), HumidityMeasurementResult.HumidityDbField.HUMIDITY_ACC.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), TemperatureMeasurementResult.TemperatureDbField.TEMPERATURE_ACC.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_WIFI.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_CELL.name())
                                    || matchesColumnName(dataCursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_CELL.name());
                            // The columns listed above are forced to long whatever type the cursor
                            // reports. Because matchesColumnName is used, suffixed names such as
                            // TIME_a or TIME_b are treated like TIME.
                            if (integerDataType) {
                                measurementJson.put(columnName, dataCursor.getLong(i));
                            } else {
                                // Float columns go through Float.toString before parsing as
                                // double, so a stored 0.1f is written as 0.1 rather than
                                // 0.10000000149011612, which a plain float-to-double widening
                                // would give.
                                if (DeviceApi.getInstance().isFloatColumn(dataCursor, i)) {
                                    measurementJson.put(
                                            columnName,
                                            Double.parseDouble(Float.toString(dataCursor.getFloat(i)))
                                    );
                                } else if (DeviceApi.getInstance().isIntegerColumn(dataCursor, i)) {
                                    measurementJson.put(columnName, dataCursor.getLong(i));
                                } else {
                                    // Any other column type falls back to its string form.
                                    measurementJson.put(columnName, dataCursor.getString(i));
                                }
                            }
                        }
                    } else {
                        measurementJson.put(columnName, JSONObject.NULL);
                    }
                }
            }

            // The row is written before the cursor advances, so the isAfterLast check below can
            // tell whether another row follows.
            writeString(gzipOutputStream, measurementJson.toString());
            dataCursor.moveToNext();
            // A separator is written only when another row follows. For example, three rows
            // produce "{...},{...},{...}" with two commas and no trailing comma.
            if (!dataCursor.isAfterLast()) {
                writeString(gzipOutputStream, ",");
            }
        }
    }

    /**
     * Checks if the fullColumnNameString matches the columnName provided,
     * after removing the "_a" and "_b" suffixes.
     *
     * @param fullColumnNameString The column name to check.
     * @param columnName A String that represents the column name.
     * @return True if the column names match. Otherwise, false.
     */
    public boolean matchesColumnName(@NonNull final String fullColumnNameString,
                                     @NonNull final String columnName) {
        // String.replace removes every occurrence, not only the trailing one, but matching is
        // case-sensitive, and the upper-case field names compared here contain no lower-case "_a"
        // or "_b" besides the suffix. "_a" is handled first, then "_b". So "X_b_a" becomes "X_b"
        // and then "X", while "X_a_b" does not end in "_a" and becomes "X_a", which does not match
        // "X".
        final String replacementPairA = "_a";
        final String replacementPairB = "_b";
        String updatedString1;
        if (fullColumnNameString.endsWith(replacementPairA)) {
            updatedString1 = fullColumnNameString.replace(replacementPairA, "");
        } else {
            updatedString1 = fullColumnNameString;
        }

        String updatedString2;
        if (updatedString1.endsWith(replacementPairB)) {
            updatedString2 = updatedString1.replace(replacementPairB, "");
        } else {
            updatedString2 = updatedString1;
        }

        return updatedString2.equals(columnName);
    }

    /**
     * Returns the gzip-compressed bytes of the whole document. An IOException or JSONException is
     * swallowed, so the result then holds whatever was written before the failure, which may be
     * truncated JSON, or an empty array if the gzip stream could not be created.
     */
    public byte[] compressCursorToJson(@NonNull final Cursor dataCursor) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = null;
        try {
            // Constructing the GZIPOutputStream already writes the gzip header into the byte
            // buffer.
            gzipStream = new GZIPOutputStream(out);
            writeInstallationHeader(gzipStream);
            writeCursorRows(dataCursor, gzipStream);
            // Closes the reports array and the outer object that writeInstallationHeader left
            // open.
            writeString(gzipStream, "]");
            writeString(gzipStream, "}");
        } catch (IOException | JSONException ignored) {
        } finally {
            // The gzip trailer is written when the stream is closed. Running the close in finally,
            // before toByteArray, means the bytes are read only after the stream has been
            // finished.
            FileUtils.closeQuietly(gzipStream);
        }
        return out.toByteArray();
    }
}
