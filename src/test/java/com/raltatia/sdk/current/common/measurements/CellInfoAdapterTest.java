package com.raltatia.sdk.current.common.measurements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;

@RunWith(RobolectricTestRunner.class)
public class CellInfoAdapterTest {

    @Test
    public void cellsOfEachTypeBecomeTheirJsonObjects() throws Exception {
        CellInfo gsm = CellInfoGsmBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("262").setMnc("01")
                        .setLac(100).setCid(200).setArfcn(10).setBsic(5)
                        .setAdditionalPlmns(Arrays.asList("26202")).build())
                .build();
        CellInfo lte = CellInfoLteBuilder.newBuilder().setTimeStampNanos(5_000_000_000L)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260")
                        .setCi(12345).setPci(7).setTac(300).setEarfcn(6300).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95)
                        .setRsrq(-10).build())
                .build();
        CellInfo nr = CellInfoNrBuilder.newBuilder()
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("310").setMnc("260")
                        .setNci(68_719_476_735L).setPci(3).setTac(4).setNrarfcn(620000)
                        .setBands(new int[] {77, 78}).build())
                .build();
        CellInfoCdma cdma = new CellInfoCdma();
        cdma.setCellIdentity(new CellIdentityCdma(11, 22, 33, 1000, 2000, null, null));
        cdma.setCellSignalStrength(new CellSignalStrengthCdma(-80, -90, -85, -100, 6));
        List<CellInfo> cells = Arrays.asList(gsm, lte, nr, cdma);

        JSONArray json = new CellInfoAdapter(cells, DeviceApi.getInstance()).cellInfoArray;

        assertEquals(4, json.length());
        JSONObject gsmJson = json.getJSONObject(0);
        assertEquals("gsm", gsmJson.getString("type"));
        assertTrue(gsmJson.getBoolean("registered"));
        assertEquals("262", gsmJson.getString("mcc"));
        assertEquals("01", gsmJson.getString("mnc"));
        assertEquals(100, gsmJson.getInt("lac"));
        assertEquals(200, gsmJson.getInt("cid"));
        assertEquals(10, gsmJson.getInt("arfcn"));
        assertEquals(5, gsmJson.getInt("bsic"));
        assertEquals("[26202]", gsmJson.getString("additional_plmns"));

        JSONObject lteJson = json.getJSONObject(1);
        assertEquals("lte", lteJson.getString("type"));
        assertFalse(lteJson.getBoolean("registered"));
        assertEquals(12345, lteJson.getInt("ci"));
        assertEquals(300, lteJson.getInt("tac"));
        assertEquals(7, lteJson.getInt("pci"));
        assertEquals(6300, lteJson.getInt("erfcn"));
        assertEquals(-95, lteJson.getInt("rsrp"));
        assertEquals(-10, lteJson.getInt("rsrq"));
        assertEquals(5_000_000_000L, lteJson.getLong("timestamp"));
        assertFalse(lteJson.getBoolean("endc_available"));

        JSONObject nrJson = json.getJSONObject(2);
        assertEquals("nr", nrJson.getString("type"));
        assertEquals(68_719_476_735L, nrJson.getLong("nci"));
        assertEquals(620000, nrJson.getInt("nr_arfcn"));
        assertTrue(nrJson.toString().contains("\"bands\":[77,78]"));

        JSONObject cdmaJson = json.getJSONObject(3);
        assertEquals("cdma", cdmaJson.getString("type"));
        assertEquals(11, cdmaJson.getInt("network_id"));
        assertEquals(22, cdmaJson.getInt("system_id"));
        assertEquals(33, cdmaJson.getInt("basestation_id"));
        assertEquals(-90, cdmaJson.getInt("cdma_ecio"));

        assertEquals(0, new CellInfoAdapter(null, DeviceApi.getInstance()).cellInfoArray.length());
    }
}
