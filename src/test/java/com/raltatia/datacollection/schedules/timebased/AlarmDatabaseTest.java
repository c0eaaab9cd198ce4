package com.raltatia.datacollection.schedules.timebased;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmDatabaseTest {

    @Test
    public void lastCreateTimeIsStoredReplacedReadBackAndDeleted() {
        RaltaTiaNdcSdk.context = RuntimeEnvironment.getApplication();
        AlarmDatabase.instance = null;
        AlarmDatabase.database = null;
        AlarmDatabase alarms = AlarmDatabase.getInstance();

        assertEquals(0, alarms.getLastCreateTime("periodic o'clock"));
        alarms.saveLastCreateTime("periodic o'clock", 1_000L);
        alarms.saveLastCreateTime("periodic o'clock", 2_000L);
        alarms.saveLastCreateTime("one shot", 3_000L);

        assertEquals(2_000L, alarms.getLastCreateTime("periodic o'clock"));
        assertEquals(3_000L, alarms.getLastCreateTime("one shot"));
        assertEquals(1, DatabaseUtils.longForQuery(alarms.getDatabase(),
                "select count(*) from alarms where NAME = ?", new String[] {"periodic o'clock"}));

        // The routine engine removes alarms this way.
        alarms.getDatabase().delete("alarms", "NAME = ?", new String[] {"periodic o'clock"});
        assertEquals(0, alarms.getLastCreateTime("periodic o'clock"));
        assertEquals(3_000L, alarms.getLastCreateTime("one shot"));
    }
}
