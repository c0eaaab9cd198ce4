/*
 * Checks that XLog forwards a warning to a planted DebugTree with priority 5 (Log.WARN), the
 * calling class's simple name as tag and the throwable's stack trace after the message, and that
 * nothing reaches the tree after uprootAll.
 */
package io.vallelin.utils.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.vallelin.utils.core.logging.DebugTree;

@RunWith(RobolectricTestRunner.class)
public class XLogTest {

	@Test
	public void forwardsToPlantedTreesWithTheCallersTagUntilUprooted() {
		List<String> lines = new ArrayList<>();
		XLog.INSTANCE.plant(new DebugTree(AndroidUtilitiesKt.getDefaultAndroidLogContract()) {
			// Overriding log records exactly what XLog passes to the tree.
			@Override
			public void log(int priority, String tag, String message, Throwable t) {
				lines.add(priority + " " + tag + " " + message);
			}
		});
		XLog.INSTANCE.w("failed", new IllegalStateException("boom"));
		XLog.INSTANCE.uprootAll();
		XLog.INSTANCE.i("gone");
		assertEquals(1, lines.size());
		// The line itself is the assertion message, so a failure shows what was logged.
		assertTrue(lines.get(0), lines.get(0).startsWith("5 XLogTest failed\njava.lang.IllegalStateException: boom"));
	}
}
