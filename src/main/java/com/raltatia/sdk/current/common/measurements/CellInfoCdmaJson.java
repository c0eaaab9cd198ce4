package com.raltatia.sdk.current.common.measurements;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.raltatia.sdk.current.common.DeviceApi;

import org.json.JSONException;

/**
 * JSON form of a CDMA cell: its network, system and base station ids, position and the CDMA and
 * EV-DO signal values.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CellInfoCdmaJson extends CellInfoJson {

    public CellInfoCdmaJson(@NonNull CellInfoCdma cellInfo, DeviceApi deviceApi) {
        super(cellInfo, deviceApi);

        try {
            CellIdentityCdma cellIdentityCdma = cellInfo.getCellIdentity();
            CellSignalStrengthCdma cellSignalStrengthCdma = cellInfo.getCellSignalStrength();

            json.put("type", "cdma");
            json.put("network_id", cellIdentityCdma.getNetworkId());
            json.put("system_id", cellIdentityCdma.getSystemId());
            json.put("basestation_id", cellIdentityCdma.getBasestationId());
            json.put("latitude", cellIdentityCdma.getLatitude());
            json.put("longitude", cellIdentityCdma.getLongitude());

            json.put("asu", cellSignalStrengthCdma.getAsuLevel());
            json.put("dbm", cellSignalStrengthCdma.getDbm());
            json.put("level", cellSignalStrengthCdma.getLevel());
            json.put("cdma_dbm", cellSignalStrengthCdma.getCdmaDbm());
            json.put("cdma_ecio", cellSignalStrengthCdma.getCdmaEcio());
            json.put("evdo_dbm", cellSignalStrengthCdma.getEvdoDbm());
            json.put("evdo_ecio", cellSignalStrengthCdma.getEvdoEcio());
            json.put("evdo_snr", cellSignalStrengthCdma.getEvdoSnr());
        } catch (JSONException e) {
            // Empty
        }
    }
}
