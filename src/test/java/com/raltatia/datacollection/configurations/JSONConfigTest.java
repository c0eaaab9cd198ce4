package com.raltatia.datacollection.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONConfigTest {

    @Test
    public void valuesAreReadAndMissingOrMistypedKeysGiveTheDefaults() throws Exception {
        JSONConfig speedtest = new JSONConfig(new JSONObject("{\"config\":{\"speedtest\":{"
                + "\"speed_cell_enabled\":true,\"cohort_id\":\"A\",\"upload_servers\":[\"a\",\"b\"],"
                + "\"test_config\":{\"num_pings\":5},\"video\":7}}}")
                .getJSONObject("config").getJSONObject("speedtest"));

        assertTrue(speedtest.getBooleanOrDefault("speed_cell_enabled", false));
        assertEquals("A", speedtest.getStringOrDefault("cohort_id", ""));
        assertEquals(2, speedtest.getJsonArrayOrEmpty("upload_servers").length());
        assertEquals(5, speedtest.getJsonObjectOrEmpty("test_config").getInt("num_pings"));

        assertFalse(speedtest.getBooleanOrDefault("video_enabled", false));
        assertEquals("none", speedtest.getStringOrDefault("config_hash", "none"));
        assertEquals(0, speedtest.getJsonArrayOrEmpty("latency_servers").length());
        assertEquals(0, speedtest.getJsonObjectOrEmpty("video").length());
        assertTrue(new JSONConfig(null).getBooleanOrDefault("speed_cell_enabled", true));
    }
}
