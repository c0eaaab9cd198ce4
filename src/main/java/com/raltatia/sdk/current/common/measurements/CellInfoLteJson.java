/*
 * Builds a JSON description of one LTE cell in the inherited json object. It writes the country
 * and network codes, the CI, TAC and PCI, and the signal readings. Readings whose getters need API
 * 24, 26 or 28 fall back to JSONObject.NULL on older devices, and additional_plmns is added only
 * from API level 30. The endc_available flag does not come from a getter: parseEndcAvailable pulls
 * it out of the CellInfoLte string form.
 */
package com.raltatia.sdk.current.common.measurements;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CellInfoLteJson extends CellInfoJson {

    @SuppressLint("NewApi")
    public final Object extractMcc(CellIdentityLte cellIdentity) {
        // Only the API 28 String getter can return null, since the older getMcc result is a boxed
        // int. That null becomes JSONObject.NULL so the key survives put.
        Object mcc = isApiAtLeast28() ? cellIdentity.getMccString() : cellIdentity.getMcc();
        return mcc == null ? JSONObject.NULL : mcc;
    }

    @SuppressLint("NewApi")
    public final Object extractMnc(CellIdentityLte cellIdentity) {
        // Same null handling as extractMcc, applied to the network code.
        Object mnc = isApiAtLeast28() ? cellIdentity.getMncString() : cellIdentity.getMnc();
        return mnc == null ? JSONObject.NULL : mnc;
    }

    // Reads the isEndcAvailable flag from the cell info's string form
    public boolean parseEndcAvailable(String cellInfoLteString) {
        // The pattern is compiled on every call and allows spaces around the equals sign. So both
        // isEndcAvailable=true and isEndcAvailable = false match, and only the first match found
        // is used.
        Pattern patternEndc = Pattern.compile("isEndcAvailable\\s*=\\s*(true|false)");
        Matcher matchesEndc = patternEndc.matcher(cellInfoLteString);

        if (matchesEndc.find()) {
            // group() returns the whole match including the key, so contains tests the captured
            // word. For "isEndcAvailable = true" this yields true, because the key text itself
            // contains no "true".
            return matchesEndc.group().contains("true");
        }

        // Boolean.parseBoolean(null) is false, so a string without the flag reports false rather
        // than an unknown value.
        return Boolean.parseBoolean(null);
    }

    @SuppressLint("NewApi")
    public CellInfoLteJson(@NonNull CellInfoLte cellInfo, DeviceApi deviceApi) {
        super(cellInfo, deviceApi);

        // A JSONException from any put stops the remaining puts, leaving only the keys written up
        // to that point.
        try {
            CellIdentityLte cellIdentityLte = cellInfo.getCellIdentity();
            CellSignalStrengthLte cellSignalStrengthLte = cellInfo.getCellSignalStrength();

            json.put("type", "lte");
            json.put("mcc", extractMcc(cellIdentityLte));
            json.put("mnc", extractMnc(cellIdentityLte));

            json.put("dbm", cellSignalStrengthLte.getDbm());
            json.put("level", cellSignalStrengthLte.getLevel());

            json.put("ci", cellIdentityLte.getCi());
            json.put("tac", cellIdentityLte.getTac());
            json.put("pci", cellIdentityLte.getPci());

            json.put("timing_advance", cellSignalStrengthLte.getTimingAdvance());
            json.put("erfcn", isApiAtLeast24()
                    ? cellIdentityLte.getEarfcn()
                    : JSONObject.NULL);
            json.put("bandwidth", isApiAtLeast28()
                    ? cellIdentityLte.getBandwidth()
                    : JSONObject.NULL);

            json.put("rsrp", isApiAtLeast26()
                    ? cellSignalStrengthLte.getRsrp()
                    : JSONObject.NULL);
            json.put("rssnr", isApiAtLeast26()
                    ? cellSignalStrengthLte.getRssnr()
                    : JSONObject.NULL);
            json.put("rsrq", isApiAtLeast26()
                    ? cellSignalStrengthLte.getRsrq()
                    : JSONObject.NULL);
            // The whole CellInfoLte toString is scanned. When that text carries no isEndcAvailable
            // entry, the key is written as false.
            json.put("endc_available", parseEndcAvailable(cellInfo.toString()));

            if (deviceApi.getApiLevel() >= 30) {
                // Below API level 30 this key is absent, not null.
                json.put("additional_plmns", describeAdditionalPlmns(cellIdentityLte));
            }
        } catch (JSONException e) {
            // Empty
        }
    }
}
